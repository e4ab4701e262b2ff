/*
 * Holds the state of one download as a serializable bean: remote and local addresses, target
 * folder and file name, an id, progress and position counters, an error flag, a progress action
 * string and an attached detail object, each read and written through a plain getter and setter.
 */
package br.com.lannevio.download;

import java.io.Serializable;

public class DownloadTO implements Serializable {

	/**
	 * Key built from the canonical class name plus a fixed suffix, so it differs from keys built
	 * the same way from other classes; it is computed once when the class loads.
	 */
	public static final String PARAM = DownloadTO.class.getCanonicalName() + ".paramTO";

	private String urlRemote;
	private String urlLocal;
	private String folderLocal;
	private String nmArquivo;
	private String actionProgress;
	private Long id;
	/**
	 * Both start at 0 and the setters check no range, while id stays null until setId is called.
	 */
	private int progress, position;
	/**
	 * Typed as Serializable, not Object, so default Java serialization of this object can write
	 * the detail too.
	 */
	private Serializable detalheTO;
	private boolean error;
	/**
	 * @return the urlRemote
	 */
	public String getUrlRemote() {
		return urlRemote;
	}

	/**
	 * @param urlRemote
	 *            the urlRemote to set
	 */
	public void setUrlRemote(String urlRemote) {
		this.urlRemote = urlRemote;
	}

	/**
	 * @return the urlLocal
	 */
	public String getUrlLocal() {
		return urlLocal;
	}

	/**
	 * @param urlLocal
	 *            the urlLocal to set
	 */
	public void setUrlLocal(String urlLocal) {
		this.urlLocal = urlLocal;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getActionProgress() {
		return actionProgress;
	}

	public void setActionProgress(String actionProgress) {
		this.actionProgress = actionProgress;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @param position
	 *            the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public String getFolderLocal() {
		return folderLocal;
	}

	public void setFolderLocal(String folderLocal) {
		this.folderLocal = folderLocal;
	}

	public Serializable getDetalheTO() {
		return detalheTO;
	}

	public void setDetalheTO(Serializable detalheTO) {
		this.detalheTO = detalheTO;
	}

	public String getNmArquivo() {
		return nmArquivo;
	}

	public void setNmArquivo(String nmArquivo) {
		this.nmArquivo = nmArquivo;
	}

	/**
	 * Named getError, not isError, and returns false until setError(true) is called.
	 */
	public boolean getError() {
		return (error);
	}

	public void setError(boolean error) {
		this.error = error;
	}

	
}
