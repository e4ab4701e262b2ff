/*
 * Tests two medicines for equality only: it returns 0 when name and active ingredient match
 * ignoring case and manufacturer matches exactly, and 1 otherwise.
 */
package br.com.lannevio.medicamento;

import br.com.lannevio.to.MedicamentoTO;

import java.util.Comparator;

public class MedicamentoComparator implements Comparator<MedicamentoTO>{
    
    public int compare(MedicamentoTO arg0, MedicamentoTO arg1) {
        boolean retorno = arg0.getMedicamento().equalsIgnoreCase(arg1.getMedicamento()) 
                && arg0.getIndustria().equals(arg1.getIndustria()) 
                && arg0.getPrincioAtivo().equalsIgnoreCase(arg1.getPrincioAtivo());
        return retorno ? 0 : 1;
    }
}
