/*
 * A mutable manual entry built through setters, with no JSON mapping. The downloaded flag is the
 * one field not taken from the listing. It starts false and is set after checking the device.
 */
package br.com.lannevio.to;

/**
 * A manual listed under contacts; downloaded tells whether its file is already on the device.
 */
public class ManualTO {

    private String id;
    private String descricao;
    private String ordem;
    private String file;
    /**
     * The icon code, kept alongside the file name.
     */
    private String icone;
    /**
     * Defaults to false until a caller marks the file as present.
     */
    private boolean downloaded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getOrdem() {
        return ordem;
    }

    public void setOrdem(String ordem) {
        this.ordem = ordem;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getIcone() {
        return icone;
    }

    public void setIcone(String icone) {
        this.icone = icone;
    }

    public boolean getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
