/*
 * Holds the texts, colours, AWS names and limits that configure the file-sending screen, with
 * defaults set by the public constructor and each field exposed through a plain getter and setter.
 * It implements Parcelable so the whole configuration, including the initial file list, can travel
 * between Android components. writeToParcel flattens the fields in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. UploadHelper reads the
 * bucket and region name from it when queuing each upload.
 */
package br.com.lannevio.selecionaarquivo;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SendArquivoConfig implements Parcelable {

    public static final String PARAM = "br.com.lannevio.sendarquivo.param";

    private String applicationId;
    private int buttonAdicionarTextColor;
    private String buttonAdicionarText;
    private String title;
    private String warningText;
    private int warningTextColor;
    /**
     * The constructor gives this no default, so it stays null until setIdentityPoolId is called; a
     * null string is written and read back as null.
     */
    private String identityPoolId;
    private String buttonConcluirText;
    /**
     * Also left null by the constructor; UploadHelper passes it as the bucket for every upload and
     * copies it into each ArquivoTO.
     */
    private String bucketName;
    private String poolRegion;
    /**
     * Defaults to sa-east-1, a different region from poolRegion; UploadHelper copies this value,
     * not poolRegion, into each ArquivoTO as its AWS region.
     */
    private String regionName;
    private String emptyText;
    /**
     * Serialized as a single byte, 1 for true and 0 for false.
     */
    private boolean isObrigatorio;
    private String obrigatorioText;
    private int maxFiles;


    /**
     * Not set by the public constructor, so it is null until setArquivosIniciais is called; a null
     * list survives the parcel round trip as null.
     */
    private ArrayList<ArquivoTO> arquivosIniciais;

    /**
     * Fills every display text and colour with a default; only applicationId comes from the
     * caller, while identityPoolId, bucketName and arquivosIniciais stay null.
     */
    public SendArquivoConfig(String applicationId) {
        // ARGB int: 0xFFFFFFFF is fully opaque white.
        buttonAdicionarTextColor = 0xFFFFFFFF;
        buttonAdicionarText = "+ Adicionar arquivo";
        title = "Anexos";
        warningText = "Selecione os arquivos que deseja enviar.";
        // A six-digit hex string parses to an opaque colour, here 0xFFAAAAAA.
        warningTextColor = Color.parseColor("#AAAAAA");
        buttonConcluirText = "Concluir";
        regionName = "sa-east-1";
        poolRegion = "us-east-1";
        emptyText = "Nenhum item encontrado";
        isObrigatorio = false;
        obrigatorioText = "Informe pelo menos um arquivo";

        this.applicationId = applicationId;

        maxFiles = 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which differs from the
     * declaration order (poolRegion follows identityPoolId). Adding or moving a field means
     * changing both methods together, or every later value lands in the wrong field.
     */
    protected SendArquivoConfig(Parcel in) {
        buttonAdicionarTextColor = in.readInt();
        buttonAdicionarText = in.readString();
        title = in.readString();
        warningText = in.readString();
        warningTextColor = in.readInt();
        identityPoolId = in.readString();
        poolRegion = in.readString();
        buttonConcluirText = in.readString();
        bucketName = in.readString();
        regionName = in.readString();
        emptyText = in.readString();
        // Any non-zero byte reads as true.
        isObrigatorio = in.readByte() != 0;
        obrigatorioText = in.readString();
        applicationId = in.readString();
        maxFiles = in.readInt();
        // The ArquivoTO class loader is passed so the list's elements can be rebuilt.
        arquivosIniciais = in.readArrayList(ArquivoTO.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format; keep it in step with the Parcel constructor.
        dest.writeInt(buttonAdicionarTextColor);
        dest.writeString(buttonAdicionarText);
        dest.writeString(title);
        dest.writeString(warningText);
        dest.writeInt(warningTextColor);
        dest.writeString(identityPoolId);
        dest.writeString(poolRegion);
        dest.writeString(buttonConcluirText);
        dest.writeString(bucketName);
        dest.writeString(regionName);
        dest.writeString(emptyText);
        dest.writeByte((byte) (isObrigatorio ? 1 : 0));
        dest.writeString(obrigatorioText);
        dest.writeString(applicationId);
        dest.writeInt(maxFiles);
        dest.writeList(arquivosIniciais);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android rebuilds instances and arrays through this static CREATOR; it must stay public
     * static final with this name.
     */
    public static final Creator<SendArquivoConfig> CREATOR = new Creator<SendArquivoConfig>() {
        @Override
        public SendArquivoConfig createFromParcel(Parcel in) {
            return new SendArquivoConfig(in);
        }

        @Override
        public SendArquivoConfig[] newArray(int size) {
            return new SendArquivoConfig[size];
        }
    };

    public int getButtonAdicionarTextColor() {
        return buttonAdicionarTextColor;
    }

    public void setButtonAdicionarTextColor(int buttonAdicionarTextColor) {
        this.buttonAdicionarTextColor = buttonAdicionarTextColor;
    }

    public String getButtonAdicionarText() {
        return buttonAdicionarText;
    }

    public void setButtonAdicionarText(String buttonAdicionarText) {
        this.buttonAdicionarText = buttonAdicionarText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWarningText() {
        return warningText;
    }

    public void setWarningText(String warningText) {
        this.warningText = warningText;
    }

    public int getWarningTextColor() {
        return warningTextColor;
    }

    public void setWarningTextColor(int warningTextColor) {
        this.warningTextColor = warningTextColor;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public void setIdentityPoolId(String identityPoolId) {
        this.identityPoolId = identityPoolId;
    }

    public String getButtonConcluirText() {
        return buttonConcluirText;
    }

    public void setButtonConcluirText(String buttonConcluirText) {
        this.buttonConcluirText = buttonConcluirText;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getPoolRegion() {
        return poolRegion;
    }

    public void setPoolRegion(String poolRegion) {
        this.poolRegion = poolRegion;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public boolean isObrigatorio() {
        return isObrigatorio;
    }

    public void setObrigatorio(boolean obrigatorio) {
        isObrigatorio = obrigatorio;
    }

    public String getObrigatorioText() {
        return obrigatorioText;
    }

    public void setObrigatorioText(String obrigatorioText) {
        this.obrigatorioText = obrigatorioText;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Returns the stored list itself, so the caller's changes to it are seen by this config.
     */
    public ArrayList<ArquivoTO> getArquivosIniciais() {
        return arquivosIniciais;
    }

    public void setArquivosIniciais(ArrayList<ArquivoTO> arquivosIniciais) {
        this.arquivosIniciais = arquivosIniciais;
    }

    public int getMaxFiles() {
        return maxFiles;
    }

    public void setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
    }
}
