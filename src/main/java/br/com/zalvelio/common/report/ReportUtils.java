package br.com.zalvelio.common.report;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;

/**
 * Classe utilitÃ¡ria para criar relatÃ³rios.
 */
public class ReportUtils {

    /**
     * Gera o relatÃ³rio no formato PDF.
     * 
     * @param jasperFile
     *            arquivo com o modelo/layout do relatÃ³rio.
     * @param parameters
     *            parÃ¢metros.
     * @param cn
     *            conexÃ£o com a base de dados.
     * @param response
     *            objeto da response.
     * @return a Stream com o relatÃ³rio gerado.
     * @throws JRException
     *             - Caso ocorra algum problema ao gerar o relatÃ³rio.
     * @throws IOException
     *             - Caso ocorra algum problema ao tentar realizar a
     *             manipulaÃ§ï¿½o do arquivo com modelo/layout.
     */
    public static OutputStream createPDFReport(InputStream jasperFile, Map<String, Object> parameters, Connection cn,
            HttpServletResponse response) throws JRException, IOException {
        // Checked before touching the response so a missing template leaves the response
        // uncommitted.
        if (jasperFile == null) throw new IllegalArgumentException("Relat\u00f3rio n\u00e3o encontrado!");
        // Content type is set before getOutputStream, since headers cannot change once the body
        // starts.
        response.setContentType("application/pdf");
        ServletOutputStream reportOutput = response.getOutputStream();
        // The connection is used but not closed here; the caller keeps ownership of it and of
        // jasperFile.
        JasperPrint jasprintPrint = JasperFillManager.fillReport(jasperFile, parameters, cn);
        JRExporter exporter = new JRPdfExporter();
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasprintPrint);
        exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, reportOutput);
        // Exporting writes straight into the servlet stream; a failure partway can leave a partial
        // PDF already sent.
        exporter.exportReport();
        // The returned stream is the response's own stream and is not closed or flushed here.
        return reportOutput;
    }

    /**
     * Gera o relatÃ³rio no formato PDF.
     * 
     * @param jasperFile
     *            arquivo com o modelo/layout do relatÃ³rio.
     * @param parameters
     *            parÃ¢metros.
     * @param jrds
     *            JRDataSource.
     * @param response
     *            objeto da response.
     * @return a Stream com o relatÃ³rio gerado.
     * @throws JRException
     *             - Caso ocorra algum problema ao gerar o relatÃ³rio.
     * @throws IOException
     *             - Caso ocorra algum problema ao tentar realizar a
     *             manipulaï¿½o do arquivo com modelo/layout.
     */
    public static OutputStream createPDFReport(InputStream jasperFile, Map<String, Object> parameters, JRDataSource jrds,
            HttpServletResponse response) throws JRException, IOException {
        // Same flow as the Connection variant, but data comes from the given JRDataSource.
        if (jasperFile == null) throw new IllegalArgumentException("Relat\u00f3rio n\u00e3o encontrado!");
        response.setContentType("application/pdf");
        ServletOutputStream reportOutput = response.getOutputStream();
        // A data source can usually be read only once, so a fresh one is needed per call.
        JasperPrint jasprintPrint = JasperFillManager.fillReport(jasperFile, parameters, jrds);
        JRExporter exporter = new JRPdfExporter();
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasprintPrint);
        exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, reportOutput);
        exporter.exportReport();
        return reportOutput;
    }

}
