/*
 * Stand-in do web service de nível do rio (Configuracoes.WEBSERVICE_ADDRESS), que não pode ser
 * alcançado daqui. Um servidor HTTP em 127.0.0.1 que responde a GET ...?action=tabela_dados&cd_estacao=N
 * com as leituras que tem da estação N, a mais nova primeiro, num array JSON de objetos cujo
 * vlr_nivel é o nível em texto; uma estação sem leituras recebe [].
 * Sozinho: java stubs/ceops/WebServiceNivel.java PORTA 7332=5.2 [7332=5.4 ...]
 */
package ceops;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WebServiceNivel {

	private final HttpServer server;
	private final Map<String, LinkedList<String>> leituras = new HashMap<>();
	private final AtomicInteger pedidos = new AtomicInteger();

	public WebServiceNivel(int porta) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		server.createContext("/", this::responde);
		server.start();
	}

	/** Guarda uma nova leitura da estação, que passa a ser a mais nova. */
	public synchronized void adiciona(String estacao, String nivel) {
		leituras.computeIfAbsent(estacao, e -> new LinkedList<>()).addFirst(nivel);
	}

	/** Quantos pedidos chegaram até agora. */
	public int getPedidos() {
		return pedidos.get();
	}

	public void para() {
		server.stop(0);
	}

	private synchronized void responde(HttpExchange troca) throws IOException {
		pedidos.incrementAndGet();
		Map<String, String> parametros = new HashMap<>();
		String consulta = troca.getRequestURI().getQuery();
		for (String par : consulta == null ? new String[0] : consulta.split("&")) {
			String[] chaveValor = par.split("=", 2);
			parametros.put(chaveValor[0], chaveValor.length > 1 ? chaveValor[1] : "");
		}
		int status = 200;
		String corpo;
		if ("tabela_dados".equals(parametros.get("action"))) {
			List<String> objetos = new ArrayList<>();
			for (String nivel : leituras.getOrDefault(parametros.get("cd_estacao"), new LinkedList<>())) {
				objetos.add("{\"vlr_nivel\":\"" + nivel + "\"}");
			}
			corpo = "[" + String.join(",", objetos) + "]";
		} else {
			status = 400;
			corpo = "ação desconhecida";
		}
		byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
		troca.sendResponseHeaders(status, bytes.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		WebServiceNivel servico = new WebServiceNivel(Integer.parseInt(args[0]));
		for (int i = 1; i < args.length; i++) {
			String[] estacaoNivel = args[i].split("=", 2);
			servico.adiciona(estacaoNivel[0], estacaoNivel[1]);
		}
		System.out.println("Web service de nível em http://127.0.0.1:" + args[0] + "/");
	}
}
