/*
 * Holds the criteria of a consultation search: start date, patient, specialty variants, location,
 * doctor name and a program flag. It moves them between screens as a Parcelable. The no-argument
 * constructor starts with the current date and everything else unset. The Parcel constructor,
 * reached through CREATOR, rebuilds an instance by reading fields in the order writeToParcel wrote
 * them.
 */
package br.com.lannevio.consulta;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.to.EspecialidadeServicoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.LocalConsultaTO;

import java.util.Date;

public class PesquisaConsultaFiltroTO implements Parcelable{
	
	/**
	 * Intent extra key under which the filter travels between screens.
	 */
	public static final String PARAM = "filtroPesquisaConsultaTO";
	
	public static final Parcelable.Creator<PesquisaConsultaFiltroTO> CREATOR = new Parcelable.Creator<PesquisaConsultaFiltroTO>() {
		
		@Override
		public PesquisaConsultaFiltroTO[] newArray(int size) {
			return new PesquisaConsultaFiltroTO[size];
		}
		
		@Override
		public PesquisaConsultaFiltroTO createFromParcel(Parcel parcel) {
			return new PesquisaConsultaFiltroTO(parcel);
		}
	};
	
	private Date data;
	private GrupoFamiliaTO pacienteTO;
	private EspecialidadeConsultaTO especialidadeConsultaTO;
	private EspecialidadeConsultaTO especialidadeProgramaTO;
	private EspecialidadeServicoTO especialidadeServicoTO;
	private LocalConsultaTO localConsultaTO;
	private String nome;
	private Boolean usaPrograma = false;
	
	/**
	 * New filters start at the current moment, so the date row and picker have a value from the
	 * start.
	 */
	public PesquisaConsultaFiltroTO() {
		data = new Date();
	}
	
	public PesquisaConsultaFiltroTO(Parcel parcel) {
		readFromParcel(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Object fields go through Java serialization, so each of these types must be Serializable,
	 * and nulls round-trip as null. The servico field is written before programa; readFromParcel
	 * mirrors that order, and both methods must change together or values land in the wrong
	 * fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(data);
		dest.writeSerializable(pacienteTO);
		dest.writeSerializable(especialidadeConsultaTO);
		dest.writeSerializable(especialidadeServicoTO);
		dest.writeSerializable(especialidadeProgramaTO);
		dest.writeSerializable(localConsultaTO);
		dest.writeString(nome);
		// The Boolean is stored as 1 or 0 and read back as true for any nonzero value.
		dest.writeInt(usaPrograma ? 1 : 0);
	}
	
	/**
	 * Runs only from the Parcel constructor, so a date written as null stays null rather than
	 * defaulting to now.
	 */
	private void readFromParcel(Parcel parcel) {
		data = (Date) parcel.readSerializable();
		pacienteTO = (GrupoFamiliaTO) parcel.readSerializable();
		especialidadeConsultaTO = (EspecialidadeConsultaTO) parcel.readSerializable();
		especialidadeServicoTO = (EspecialidadeServicoTO) parcel.readSerializable();
		especialidadeProgramaTO = (EspecialidadeConsultaTO) parcel.readSerializable();
		localConsultaTO = (LocalConsultaTO) parcel.readSerializable();
		nome = parcel.readString();
		usaPrograma = parcel.readInt() != 0;
	}

	public void setPacienteTO(GrupoFamiliaTO pacienteTO) {
		this.pacienteTO = pacienteTO;
	}
	public void setEspecialidadeConsultaTO(EspecialidadeConsultaTO especialidadeConsultaTO) {
		this.especialidadeConsultaTO = especialidadeConsultaTO;
	}
	public void setEspecialidadeServicoTO(EspecialidadeServicoTO especialidadeServicoTO) {
		this.especialidadeServicoTO = especialidadeServicoTO;
	}
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public GrupoFamiliaTO getPacienteTO() {
		return pacienteTO;
	}

	public EspecialidadeConsultaTO getEspecialidadeConsultaTO() {
		return especialidadeConsultaTO;
	}

	public EspecialidadeServicoTO getEspecialidadeServicoTO() {
		return especialidadeServicoTO;
	}

	public LocalConsultaTO getLocalConsultaTO() {
		return localConsultaTO;
	}

	public void setLocalConsultaTO(LocalConsultaTO localConsultaTO) {
		this.localConsultaTO = localConsultaTO;
	}

	public Boolean getUsaPrograma() {
		return usaPrograma;
	}

	public void setUsaPrograma(Boolean usaPrograma) {
		this.usaPrograma = usaPrograma;
	}

	public EspecialidadeConsultaTO getEspecialidadeProgramaTO() {
		return especialidadeProgramaTO;
	}

	public void setEspecialidadeProgramaTO(EspecialidadeConsultaTO especialidadeProgramaTO) {
		this.especialidadeProgramaTO = especialidadeProgramaTO;
	}

}
