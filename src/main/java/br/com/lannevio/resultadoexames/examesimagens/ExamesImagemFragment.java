/*
 * Reuses the laboratory-exams screen for image exams by overriding its three hooks. It reports
 * itself as not laboratorial and names different services for the list and the PDF.
 */
package br.com.lannevio.resultadoexames.examesimagens;

import br.com.lannevio.resultadoexames.exameslaboratoriais.ExamesLaboratoriaisFragment;

public class ExamesImagemFragment extends ExamesLaboratoriaisFragment {

    @Override
    public boolean isLaboratorial() {
        // Returning false makes ExamesLaboratoriaisAdapter show the images button and show the PDF
        // button only for exams marked laudado.
        return false;
    }

    @Override
    public String getServicoList() {
        return "exames_por_imagem";
    }

    @Override
    public String getServicoPdf() {
        return "laudo_imagem_pdf";
    }
}
