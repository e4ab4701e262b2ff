package br.com.lannevio.to;

/**
 * A neighbourhood as bairros.php lists it. JSONUtils fills the fields by their names; the
 * coordinates stay text, as the screens pass them on.
 */
public class BairroTO {

    /**
     * Renaming a field leaves it null, as JSONUtils matches fields to keys by name.
     */
    public String bairro;
    public String lat;
    public String lon;

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
