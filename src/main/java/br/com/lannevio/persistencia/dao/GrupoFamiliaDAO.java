/*
 * Reads GrupoFamiliaPO rows and converts each to its GrupoFamiliaTO. Active means bloqueado is
 * "0", and logged in means flag_logado is "1". Results can be narrowed by numero_contrato,
 * nickname, matricula or matricula_antiga. findAtivo and findLogado consult the contract selected
 * in ContratoPrefs, and findLogado also depends on CustomizacaoCliente and the user stored by
 * UsuarioDAO, so their results change with those settings. findTitular builds on both of them.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.persistencia.po.GrupoFamiliaPO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.TitularTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.CustomizacaoCliente;

import java.util.ArrayList;
import java.util.List;

public class GrupoFamiliaDAO extends DAO<GrupoFamiliaPO> {

	public GrupoFamiliaDAO(Context context) {
		super(context, GrupoFamiliaPO.class);
	}

	/**
	 * With a selected contract this delegates to findAtivoByContrato; with none, it returns the
	 * active members of every contract.
	 */
	public List<GrupoFamiliaTO> findAtivo() {
		String cdContrato = ContratoPrefs.getCdContratoSelecionado(context);
		if (cdContrato != null) {
			return findAtivoByContrato(cdContrato);
		}

		List<GrupoFamiliaPO> lista = findBy("bloqueado=?", new String [] {"0"});
		List<GrupoFamiliaTO> listaTO = new ArrayList<GrupoFamiliaTO>();
		
		// Keeps query order; the list is empty, not null, when nothing matches.
		for (GrupoFamiliaPO grupoFamiliaPO : lista) {
			listaTO.add(grupoFamiliaPO.getGrupoFamiliaTO());
		}
		return listaTO;
	}

        public List<GrupoFamiliaTO> findAtivoByContrato(String cdContrato) {
		// Both conditions must hold. For example, params {"0", "123"} keep only unblocked rows
		// whose numero_contrato is 123.
		String where = "bloqueado=? and numero_contrato=?";
                String []params = new String[]{"0", cdContrato};
		List<GrupoFamiliaPO> lista = findBy(where, params);
		List<GrupoFamiliaTO> listaTO = new ArrayList<GrupoFamiliaTO>();
                
		for (GrupoFamiliaPO grupoFamiliaPO : lista) {
			listaTO.add(grupoFamiliaPO.getGrupoFamiliaTO());
		}
		return listaTO;
	}

        public List<GrupoFamiliaTO> findAtivoByNickname(String nickname) {
		String where = "bloqueado=? and nickname=?";
                String []params = new String[]{"0", nickname};
		List<GrupoFamiliaPO> lista = findBy(where, params);
		List<GrupoFamiliaTO> listaTO = new ArrayList<GrupoFamiliaTO>();
                
		for (GrupoFamiliaPO grupoFamiliaPO : lista) {
			listaTO.add(grupoFamiliaPO.getGrupoFamiliaTO());
		}
		return listaTO;
	}
        
	public GrupoFamiliaTO findLogadoByContrato(String cdContrato) {
		String where = "flag_logado=? and numero_contrato=?";
		String [] params = new String[] {"1", cdContrato};
		List<GrupoFamiliaPO> lista = findBy(where, params);
                
		// Only the first matching row is returned, even if several are flagged; null when there is
		// none.
		if (!lista.isEmpty()) {
                    return lista.get(0).getGrupoFamiliaTO();
                }
                
		return null;
	}
        
	public List<GrupoFamiliaTO> findAtivosLogados() {
		// Covers all contracts, unlike findLogadoByContrato.
		String where = "bloqueado=? and flag_logado=?";
		String []params = new String[]{"0", "1"};
		List<GrupoFamiliaPO> lista = findBy(where, params);
		List<GrupoFamiliaTO> listaTO = new ArrayList<GrupoFamiliaTO>();
                
		for (GrupoFamiliaPO grupoFamiliaPO : lista) {
			listaTO.add(grupoFamiliaPO.getGrupoFamiliaTO());
		}
		return listaTO;
	}
	
	public GrupoFamiliaTO findByMatricula(String matricula) {
		String where = "matricula=?";
                String []params = new String[]{matricula};
		List<GrupoFamiliaPO> lista = findBy(where, params);
                
		// First row matching matricula, whatever its bloqueado value, or null.
		if (!lista.isEmpty()) {
                    return lista.get(0).getGrupoFamiliaTO();
                }
                
		return null;
	}
        
	public GrupoFamiliaTO findByMatriculaAntiga(String matriculaAntiga) {
		String where = "matricula_antiga=?";
                String []params = new String[]{matriculaAntiga};
		List<GrupoFamiliaPO> lista = findBy(where, params);
                
		// First row matching matricula_antiga, whatever its bloqueado value, or null.
		if (!lista.isEmpty()) {
                    return lista.get(0).getGrupoFamiliaTO();
                }
                
		return null;
	}
        
	public GrupoFamiliaTO findLogado() {
            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
            
            // When contract selection is enabled, the answer comes only from the selected contract
            // and is null when no contract is selected.
            if (customizacaoCliente.getUtilizacaSelecaoContratos()) {
                String cdContratoSelecionado = ContratoPrefs.getCdContratoSelecionado(context);
                
                if (cdContratoSelecionado == null) {
                    return null;
                }
                
                return findLogadoByContrato(cdContratoSelecionado);
            }
            
            // Otherwise this scans the active members, which findAtivo may still limit to a
            // selected contract. It returns the first member that either has a matricula equal,
            // ignoring case, to the stored user's, or is flagged as logged in. For example, the
            // list [A logged, B matching user] returns A.
            UsuarioTO usuarioTO =  new UsuarioDAO(context).findUsuario();
            List<GrupoFamiliaTO> lista = findAtivo();
            
            for (GrupoFamiliaTO grupoFamiliaTO : lista) {
                if (grupoFamiliaTO.getMatricula() != null && grupoFamiliaTO.getMatricula().equalsIgnoreCase(usuarioTO.getMatricula())) {
                    return grupoFamiliaTO;
                }
                if (grupoFamiliaTO.getFgLogado()) {
                    return grupoFamiliaTO;
                }
            }
            
            return null;
	}

	public TitularTO findTitular() {
		List<GrupoFamiliaTO> lista = findAtivo();
		for (GrupoFamiliaTO grupoFamiliaTO : lista) {
			// The first active member marked as titular wins.
			if (grupoFamiliaTO.isTitular()) {
				TitularTO t = new TitularTO(grupoFamiliaTO);
				return t;
			}
		}
		
                // Without one, the titular is built from the TITULAR_ fields and CPF in the logged
                // member's login data; null when nobody is logged in.
                GrupoFamiliaTO logadoTO = findLogado();
                
                if (logadoTO != null) {
                    return new TitularTO(logadoTO.getLoginTO().getTITULAR_NOME(),
                                         logadoTO.getLoginTO().getTITULAR_EMAIL(),
                                         logadoTO.getLoginTO().getTITULAR_TELEFONE(),
                                         logadoTO.getLoginTO().getTIT_MAT(),
                                         logadoTO.getLoginTO().getCPF());
                }

                return null;
	}
}
