/*
 * Holds one entry of the server's image list. Deserialization fills its fields, which are read
 * only through getters; the pager adapter uses only the image URL.
 */
package br.com.lannevio.resultadoexames.galeria;

public class ImagemGaleria {

    private String imagemURL;

    private String serieUID;

    private String studyUID;

    private String instanceUID;

    public String getImagemURL() {
        return imagemURL;
    }

    public String getInstanceUID() {
        return instanceUID;
    }

    public String getSerieUID() {
        return serieUID;
    }

    public String getStudyUID() {
        return studyUID;
    }
}
