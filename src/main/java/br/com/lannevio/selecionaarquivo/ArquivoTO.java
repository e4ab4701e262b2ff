package br.com.lannevio.selecionaarquivo;

import java.io.Serializable;

/**
 * A file chosen for upload: the name it had, the name it was sent under to the S3 bucket, where it
 * lies on the device and how the transfer is going. Serializable so the list travels back in an
 * Intent and inside a Parcel.
 */
public class ArquivoTO implements Serializable {

    /**
     * The name the file was sent under. ConclusaoSegundaViaActivity joins these into the
     * "arquivos" parameter.
     */
    private String nomeEnviado;
    private String nomeOriginal;
    private String extensao;
    private String filePath;
    private String awsRegion;
    private String bucketName;
    private String tamanho;
    private long size;
    /**
     * The transfer id, used to find this file's upload again.
     */
    private int transferId;
    private boolean finished;

    public String getNomeEnviado() {
        return nomeEnviado;
    }

    public void setNomeEnviado(String nomeEnviado) {
        this.nomeEnviado = nomeEnviado;
    }

    public void setNomeOriginal(String nomeOriginal) {
        this.nomeOriginal = nomeOriginal;
    }

    public void setExtensao(String extensao) {
        this.extensao = extensao;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setAwsRegion(String awsRegion) {
        this.awsRegion = awsRegion;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setTamanho(String tamanho) {
        this.tamanho = tamanho;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getTransferId() {
        return transferId;
    }

    public void setTransferId(int transferId) {
        this.transferId = transferId;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
