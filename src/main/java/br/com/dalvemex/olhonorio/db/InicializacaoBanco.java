/*
 * Seeds the abrigo table with a fixed list of 60 Abrigo entries written directly in the code. The
 * constructor builds an AbrigoDAO, which opens the database and, on a new file, creates the
 * tables. inicializaBanco then builds the whole list in memory and passes it to AbrigoDAO.insert
 * in a single call. Nothing here reads the table first, so each call appends another full copy of
 * every entry.
 */
package br.com.dalvemex.olhonorio.db;

import android.content.Context;

import br.com.dalvemex.olhonorio.model.Abrigo;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe responsável pela inicialização do banco de dados com a lista de abrigo
 */
public class InicializacaoBanco {

    /**
     * Holds the DAO and, through it, the writable database handle opened in the constructor.
     */
    private AbrigoDAO abrigoDAO;

    public InicializacaoBanco(Context context) {
        // Opens the database immediately, running SQLiteHelper.onCreate if the file is new, even
        // before inicializaBanco is called.
        abrigoDAO = new AbrigoDAO(context);
    }

    /**
     * Método responsável por inserir lista de abrigos
     */
    public void inicializaBanco() {

        // The list is filled completely before the single insert call. Rows are written in list
        // order, so on a newly created table AUTOINCREMENT gives them _id 1 to 60 in this order.
        // That is also the order getAbrigosCursor returns.
        List<Abrigo> listaAbrigos = new ArrayList<>();

        // Each entry passes seven arguments in the same order getListaAbrigos uses to rebuild an
        // Abrigo: id, name, address, neighbourhood, city, telephone and the active value. The id
        // is null because the DAO never writes _id. Every entry in this method passes 0 as the
        // last argument. This first entry's strings carry surrounding spaces, and insert stores
        // them unchanged.
        listaAbrigos.add(new Abrigo(null, "C1 EBM Tiradentes", " Rua Floriano Peixoto, 651 "
                , " Jardim Blumenau ", " Blumenau ", " 3222-3258 ", 0));
        // Address is free text: some entries, like this one, give a street with no number, and
        // nothing checks the format.
        listaAbrigos.add(new Abrigo(null, "C2 Catedral São Paulo Apóstolo", "Rua Sete de Setembro"
                , "Centro", "Blumenau", "3222-0699", 0));
        listaAbrigos.add(new Abrigo(null, "C3 Colégio Sagrada Família", "Rua Sete de Setembro, 915"
                , "Centro", "Blumenau", "3326-0232", 0));
        // Telephone is plain text with no uniqueness constraint; this entry repeats the previous
        // one's number and both are stored.
        listaAbrigos.add(new Abrigo(null, "C4 FURB Ginásio de Esportes", "Rua Antônio da Veiga, 140"
                , "Itoupava Seca", "Blumenau", "3326-0232", 0));
        listaAbrigos.add(new Abrigo(null, "C5 Associação Cultural e Esportiva Cremer - ACECREMER"
                , "Rua Joinville, 524", "Vila Nova", "Blumenau", "3321-8500", 0));
        listaAbrigos.add(new Abrigo(null, "C6 EEB Victor Hering", "Rua Antônio Cândido de Figueiredo, 399"
                , "Vila Nova", "Blumenau", "3323-4280", 0));
        listaAbrigos.add(new Abrigo(null, "C7 EBM Machado de Assis", "Rua Oscar Ewald"
                , "Itoupava Seca", "Blumenau", "3323-3409", 0));
        // From here the names start with an E code. The code is just part of the stored name text,
        // not a separate column.
        listaAbrigos.add(new Abrigo(null, "E1 Clube Blumenauense de Caça e Tiro", "Rua Itajaí, 2560"
                , "Vorstadt", "Blumenau", "3340-5635", 0));
        listaAbrigos.add(new Abrigo(null, "E2 EBM Vidal Ramos", "Rua Itajaí, 140", "Vorstadt"
                , "Blumenau", "3322-3594", 0));
        listaAbrigos.add(new Abrigo(null, "E3 EBM Almirante Tamandaré", "Rua Santa Fé, 66"
                , "Pontta Aguda", "Blumenau", "3322-2987", 0));
        listaAbrigos.add(new Abrigo(null, "E4 EEB Júlia Lopes de Almeida", "Rua Venezuela, 127"
                , "Ponta Aguda", "Blumenau", "3326-5168", 0));
        listaAbrigos.add(new Abrigo(null, "E5 EBM Gustavo Richard", "Rua Henrique Reif, 477",
                "Nova Esperança", "Blumenau", "3323-4480", 0));
        listaAbrigos.add(new Abrigo(null, "E6 Capela São João Batista", "Rua São João"
                , "Itoupava Norte", "Blumenau", "3323-3236", 0));
        listaAbrigos.add(new Abrigo(null, "E7 Clube de Caça e Tiro Tell", "Rua 2 de Setembro, 2144"
                , "Itoupava Norte", "Blumenau", "3323-2228", 0));
        listaAbrigos.add(new Abrigo(null, "E8 Danceteria Rivage", "Rua 25 de Julho, 907"
                , "Itoupava Norte", "Blumenau", "3323-2296", 0));
        listaAbrigos.add(new Abrigo(null, "E9 Igreja Evangélica Livre de Blumenau - IELBLU"
                , "Rua Cidade do Salvador, 89", "Itoupava Norte", "Blumenau"
                , "3338-0000", 0));
        // Every argument here is a literal, so the list is identical on each call.
        listaAbrigos.add(new Abrigo(null, "E10 Paróquia São Francisco de Assis", "Rua Francisco Valdieck, 1149"
                , "Fortaleza", "Blumenau", "3339-0775", 0));
        listaAbrigos.add(new Abrigo(null, "E11 EEB Hermann Hamann", "Rua August Reinhold"
                , "Fortaleza", "Blumenau", "3339-0657", 0));
        listaAbrigos.add(new Abrigo(null, "E12 EBM Francisco Lanser", "Rua Alfredo Lanser, 133"
                , "Tribess", "Blumenau", "3339-1670", 0));
        // Entries with an N code in the name start here.
        listaAbrigos.add(new Abrigo(null, "N1 Sociedade Esportiva Recreativa e Cultural Salto do Norte"
                , "Rua Engenheiro Udo Deeke, 1546", "Salto do Norte", "Blumenau", "3334-0505", 0));
        listaAbrigos.add(new Abrigo(null, "N2 EBM Felipe Schmidt", "Rua Frederico Jensen, 3139", "Itoupavazinha"
                , "Blumenau", "3334-0400", 0));
        listaAbrigos.add(new Abrigo(null, "N3 EEB Jonas Rosário Coelho Neves", "Rua Denis Diderot","Fidélis"
                , "Blumenau", "3338-3196", 0));
        listaAbrigos.add(new Abrigo(null, "N4 EEM Anita Garibaldi", "Rua Dr. Pedro Zimmermann 5900"
                , "Itoupava Central", "Blumenau", "3337-1433", 0));
        listaAbrigos.add(new Abrigo(null, "N5 EBM Wilhelm Theodor Schurmann", "Rua Pérola do Vale 377"
                , "Itoupava Central", "Blumenau", "3337-5505", 0));
        listaAbrigos.add(new Abrigo(null, "N6 EBM Patrícia Helena Finardi Pegorim", "Rua Luiz Krutzsch 474"
                , "Itoupava Central", "Blumenau", "3323-8657", 0));
        listaAbrigos.add(new Abrigo(null, "N7 EBM Professor Rodolfo Hollenweger", "Rua Professor Hermann Lange 2230"
                , "Fidélis", "Blumenau", "3338-4085", 0));
        listaAbrigos.add(new Abrigo(null, "N8 EBM Visconde de Taunay", "Rua Franz Volles 1930"
                , "Itoupava Central", "Blumenau", "3337-1839", 0));
        listaAbrigos.add(new Abrigo(null, "N9 EBM Professor Friedrich Karl Kemmelmeier"
                , "Rua Ricardo Georg 1897", "Itoupava Central", "Blumenau", "3323-8901", 0));
        listaAbrigos.add(new Abrigo(null, "N10 Paróquia Luterana Itoupava Central", "Rua Dr. Pedro Zimmermann 10139"
                , "Itoupava Central", "Blumenau", "3337-1015", 0));
        listaAbrigos.add(new Abrigo(null, "N11 EEB Cel. Pedro Christiano Feddersen", "Rua Henrique Conrad, 145"
                , "Vila Itoupava", "Blumenau", "3378-1235", 0));
        listaAbrigos.add(new Abrigo(null, "N12 EM Erich Klabunde", "Rua Braço do Sul, 2838",
                "Vila Itoupava", "Blumenau", "3222-3299", 0));
        listaAbrigos.add(new Abrigo(null, "N13 EBM Leoberto Leal", "Rua Johann Sachse, 2602",
                "Salto do Norte", "Blumenau", "3334-2466", 0));
        listaAbrigos.add(new Abrigo(null, "N14 EBM Paulina Wagner", "Rua Anna Felisbino, 125"
                , "Badenfurt", "Blumenau", "3334-0822", 0));
        listaAbrigos.add(new Abrigo(null, "N15 EBM Joaquim Fronza", "Rua Philipp Bauler, 1391"
                , "Testo Salto", "Blumenau", "3334-0471", 0));
        listaAbrigos.add(new Abrigo(null, "N16 EBM Quintino Bocaiúva", "Rua Werner Duwe, 3980"
                , "Testo Salto", "Blumenau", "3334-6470", 0));
        // Entries with an S code start here. Their numbers are not consecutive, but _id values
        // come from SQLite, so rows still get consecutive ids in list order.
        listaAbrigos.add(new Abrigo(null, "S1 Grupo de Escoteiros Leões", "Rua Pastor Oswaldo Hesse, 1701"
                , "Ribeirão Fresco", "Blumenau", "3322-0135", 0));
        listaAbrigos.add(new Abrigo(null, "S3 Paróquia Luterana Centro", "Rua Amazonas, 119"
                , "Garcia", "Blumenau", "3322-2579", 0));
        listaAbrigos.add(new Abrigo(null, "S5 EEB Comendador Arno Zadrosny", "Rua Carl Heinz Buechler, 171",
                "Garcia", "Blumenau", "3322-1903", 0));
        listaAbrigos.add(new Abrigo(null, "S6 EEB Santos Dumont", "Rua Amazonas, 2771"
                ,"Garcia", "Blumenau", "3324-0032", 0));
        listaAbrigos.add(new Abrigo(null, "S7 EEB Izolete Muller", "Rua Adriano Schaeffer, 77"
                , "Valparaíso", "Blumenau", "3324-0173", 0));
        listaAbrigos.add(new Abrigo(null, "S8 Capela Santa Luzia", "Rua Araranguá, 1350", "Garcia"
                , "Blumenau", "3326-2328", 0));
        listaAbrigos.add(new Abrigo(null, "S9 Centro Municipal de Ampliação do Tempo e Espaço Pedagógico"
                , "Rua Araranguá, 648", "Garcia", "Blumenau", "3326-7539", 0));
        listaAbrigos.add(new Abrigo(null, "S10 Paróquia Santo Antonio", "Rua Amazonas, 3725"
                ,"Garcia", "Blumenau", "3324-0565", 0));
        listaAbrigos.add(new Abrigo(null, "S12 Sociedade Beneficente dos Subtenentes e Sargentos de Blumenau"
                , "Rua Sargento Carlos Argemiro de Camargo, 250", "Garcia", "Blumenau", "3324-0858", 0));
        listaAbrigos.add(new Abrigo(null, "S13 EEB Governador Celso Ramos", "Rua Da Glória, 888"
                , "Glória", "Blumenau", "3324-0612", 0));
        listaAbrigos.add(new Abrigo(null, "S14 EEB Padre José Maurício", "Rua Progresso, 2053"
                , "Progresso", "Blumenau", "3324-0245", 0));
        // Shares its telephone with the entry above; duplicates are kept as separate rows.
        listaAbrigos.add(new Abrigo(null, "S15 EBM Henrique Alfarth", "Rua Ruy Barbosa, 1616"
                , "Progresso", "Blumenau", "3324-0245", 0));
        listaAbrigos.add(new Abrigo(null, "S17 EEB Professor Nilo Borghesi", "Rua Jordão, 357"
                , "Progresso", "Blumenau", "3336-5548", 0));
        listaAbrigos.add(new Abrigo(null, "S18 EBM Pedro II", "Rua Helmuth Goll, 579"
                , "Progresso", "Blumenau", "3336-5628", 0));
        listaAbrigos.add(new Abrigo(null, "S19 EEF José Vieira Corte", "Rua Udo Schadrack, 41"
                , "Progresso", "Blumenau", "3336-5231", 0));
        // Entries with a W code follow and finish the list.
        listaAbrigos.add(new Abrigo(null, "W1 Paróquia Luterana da Velha", "Rua João Pessoa, 1563"
                , "Velha", "Blumenau", "3329-4379", 0));
        listaAbrigos.add(new Abrigo(null, "W2 EBM Helena Winckler", "Rua João Bisewski, 100"
                , "Velha", "Blumenau", "3328-6605", 0));
        listaAbrigos.add(new Abrigo(null, "W3 EEB Hercílio Deeke", "Rua José Reuter, 581"
                ,"Velha Central", "Blumenau", "3330-0255", 0));
        listaAbrigos.add(new Abrigo(null, "W4 EEB Conselheiro Mafra", "Rua Franz Muller, 1950"
                , "Velha Grande", "Blumenau", "3330-0454", 0));
        listaAbrigos.add(new Abrigo(null, "W5 EEB João Durval Muller", "Rua Karl Kaun, 60"
                , "Velha Grande", "Blumenau", "3330-0318", 0));
        listaAbrigos.add(new Abrigo(null, "W6 EBM General Lúcio Esteves", "Rua Benjamin Constant, 630"
                , "Escola Agrícola", "Blumenau", "3327-0444", 0));
        listaAbrigos.add(new Abrigo(null, "W7 EBM Professora Norma Dignart Huber", "Rua Aquidabã, 77"
                ,"Escola Agrícola", "Blumenau", "3327-0293", 0));
        listaAbrigos.add(new Abrigo(null, "W8 EBM Hella Altemburg", "Rua Plátano, 233"
                ,"Salto", "Blumenau", "3323-3389", 0));
        listaAbrigos.add(new Abrigo(null, "W9 EBM Alberto Stein", "Rua General Osório, 1785"
                ,"Água Verde", "Blumenau", "3325-1424", 0));
        listaAbrigos.add(new Abrigo(null, "W10 EBM Annemarie Techentin", "Rua Johann G. H. Hadlich, 999"
                ,"Passo Manso", "Blumenau", "3325-1712", 0));

        // Writes all rows in one call. A row that fails is logged by the DAO and the rest are
        // still inserted. No transaction wraps the loop, so each insert commits on its own and a
        // failure part way leaves the earlier rows in place.
        abrigoDAO.insert(listaAbrigos);
    }
}
