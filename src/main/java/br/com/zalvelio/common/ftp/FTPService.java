/*
 * Wraps the Apache Commons Net FTPClient to download, upload, list, rename and create entries on
 * one FTP server. Host, port and credentials come from the two final fields. Every public
 * operation opens its own client, connects, logs in and checks the reply code. It then does one
 * piece of work, logs out and disconnects, so calls share no connection state and can run in any
 * order. Remote paths are built by plain string concatenation, so directory arguments need their
 * trailing separator.
 */
package br.com.zalvelio.common.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPService {	

	/**
	 * Both fields are read on every call to open a fresh connection and are never reassigned after
	 * construction.
	 */
	private final FTPUser ftpUser;
	
	private final FTPConfiguration ftpConfiguration;
	
	public FTPService(FTPUser ftpUser, FTPConfiguration ftpConfiguration) {
		this.ftpUser = ftpUser;
		this.ftpConfiguration = ftpConfiguration;
	}		

	/**
	 * Downloads one file. nomePastaLocal is the directory listed on the server, and the server
	 * file nomePastaLocal + nomeArquivoLocal is written to the local file nomePastaRemota +
	 * nomeArquivoLocal. Returns false on a failed login or a negative reply, throws when the name
	 * is absent from the listing, and otherwise returns what retrieveFile reports, where true
	 * means the transfer completed.
	 */
	public boolean get(String nomePastaRemota, String nomePastaLocal, String nomeArquivoLocal) throws Exception {
    	FTPClient ftpClient = new FTPClient();
    	boolean erro = false;
	    OutputStream output = null;
    	ftpClient.connect(ftpConfiguration.getHost(), ftpConfiguration.getPort());
    	boolean loggedIn = ftpClient.login(ftpUser.getUser(), ftpUser.getPassword());
    	if (!loggedIn) {
	    	ftpClient.logout();
    		return false;
    	}
        // After connection attempt, you should check the reply code to verify success.
        int reply = ftpClient.getReplyCode();
        // The code checked here is the reply to the last command sent, which is the login.
        if (!FTPReply.isPositiveCompletion(reply)) {
	    	ftpClient.disconnect();
    		return false;
        }

        boolean existe = false;
    	FTPFile[] files = ftpClient.listFiles(nomePastaLocal);
    	for (FTPFile ftpFile : files) {
			// The match ignores case, but the retrieve below uses nomeArquivoLocal exactly as
			// given; for example, a listed "Dados.TXT" matches a request for "dados.txt".
			if (ftpFile.getName().equalsIgnoreCase(nomeArquivoLocal)) {
				existe = true;
				break;
			}
		}

    	if (existe) {
			output = new FileOutputStream(new File(nomePastaRemota + nomeArquivoLocal));
			// Binary mode keeps the bytes unchanged, whereas the client's default ASCII mode may
			// rewrite line endings.
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
			erro = ftpClient.retrieveFile(nomePastaLocal + nomeArquivoLocal, output);
			output.close();
    	} else {
    		throw new Exception("Arquivo " + nomeArquivoLocal + " não encontrado");
    	}
        ftpClient.logout();
    	ftpClient.disconnect();	        
    	return erro;
	}
	
	/**
	 * Returns true when the server listing of path + nomePastaLocal has at least one entry; login
	 * and reply failures throw instead of returning false.
	 */
	public boolean exists(String path, String nomePastaLocal) throws Exception {
		FTPClient ftpClient = new FTPClient();
    	ftpClient.connect(ftpConfiguration.getHost(), ftpConfiguration.getPort());
    	boolean loggedIn = ftpClient.login(ftpUser.getUser(), ftpUser.getPassword());
    	if (!loggedIn) {
	    	ftpClient.logout();
	    	throw new Exception("Login inválido");
    	}
        // After connection attempt, you should check the reply code to verify success.
        int reply = ftpClient.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
	    	ftpClient.disconnect();
    		throw new Exception("Reply code inválido");
        }
    	FTPFile[] files = ftpClient.listFiles(path+nomePastaLocal);
    	boolean b = files.length>0;
        ftpClient.logout();
    	ftpClient.disconnect();
    	return b;
	}	
	
	/**
	 * Sends MKD for path + nomePastaLocal only when its listing is empty, so a directory that
	 * already lists entries is left as it is.
	 */
	public void mkdir(String path, String nomePastaLocal) throws Exception {
		FTPClient ftpClient = new FTPClient();
    	ftpClient.connect(ftpConfiguration.getHost(), ftpConfiguration.getPort());
    	boolean loggedIn = ftpClient.login(ftpUser.getUser(), ftpUser.getPassword());
    	if (!loggedIn) {
	    	ftpClient.logout();
	    	throw new Exception("Login inválido");
    	}
        // After connection attempt, you should check the reply code to verify success.
        int reply = ftpClient.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
	    	ftpClient.disconnect();
    		throw new Exception("Reply code inválido");
        }
    	FTPFile[] files = ftpClient.listFiles(path+nomePastaLocal);
    	boolean b = files.length>0;
    	if (!b) {
    		ftpClient.mkd(path+nomePastaLocal);
    	}
        ftpClient.logout();
    	ftpClient.disconnect();
	}

	/**
	 * Uploads the local file nomePastaLocal + nomeArquivoLocal in binary mode to the server path
	 * nomePastaRemota + nomeArquivoLocal and returns storeFile's result; login and reply failures
	 * return false rather than throw.
	 */
	public boolean put(String nomePastaLocal, String nomePastaRemota, String nomeArquivoLocal) throws Exception {
    	boolean erro = false;
	    InputStream input = null;
	    try {
	    	FTPClient ftpClient = new FTPClient();
	    	ftpClient.connect(ftpConfiguration.getHost(), ftpConfiguration.getPort());
	    	boolean loggedIn = ftpClient.login(ftpUser.getUser(), ftpUser.getPassword());
	    	if (!loggedIn) {
		    	ftpClient.logout();
		    	return false;
	    	}
	        // After connection attempt, you should check the reply code to verify success.
	        int reply = ftpClient.getReplyCode();
	        if (!FTPReply.isPositiveCompletion(reply)) {
		    	ftpClient.disconnect();
	    		return false;
	        }
	    	input = new FileInputStream(new File(nomePastaLocal + nomeArquivoLocal));
	        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);			
			erro = ftpClient.storeFile(nomePastaRemota + nomeArquivoLocal, input);
	        ftpClient.logout();
	    	ftpClient.disconnect();	        
	    }finally {
	    	if (input!=null) {
	    		input.close();
	    	}
	    }
    	return erro;
	}	
	
	/**
	 * Returns just the bare names from the listing of path, in the order the server sends them;
	 * the list is presized to the entry count.
	 */
	public List<String> list(String path) throws Exception {
    	FTPClient ftpClient = new FTPClient();
    	ftpClient.connect(ftpConfiguration.getHost(), ftpConfiguration.getPort());
    	boolean loggedIn = ftpClient.login(ftpUser.getUser(), ftpUser.getPassword());
    	if (!loggedIn) {
	    	ftpClient.logout();
	    	throw new Exception("Login inválido");
    	}
        // After connection attempt, you should check the reply code to verify success.
        int reply = ftpClient.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
	    	ftpClient.disconnect();
    		throw new Exception("Reply code inválido");
        }
    	FTPFile[] files = ftpClient.listFiles(path);
    	List<String> resultado = new ArrayList<String>(files.length);
    	for (FTPFile ftpFile : files) {
    		resultado.add(ftpFile.getName());
		}    	
        ftpClient.logout();
        ftpClient.disconnect();	        
    	return resultado;
    }
	
	/**
	 * Renames on the server from nomePastaLocal + nomeArquivoLocal to nomePastaRemota +
	 * nomeArquivoRemoto. Both pairs are server paths, so a different directory moves the file. The
	 * two paths are echoed to standard output first.
	 */
	public boolean move(String nomePastaLocal, String nomePastaRemota, String nomeArquivoLocal, String nomeArquivoRemoto) throws Exception {
    	FTPClient ftpClient = new FTPClient();
    	ftpClient.connect(ftpConfiguration.getHost(), ftpConfiguration.getPort());
    	boolean loggedIn = ftpClient.login(ftpUser.getUser(), ftpUser.getPassword());
    	if (!loggedIn) {
	    	ftpClient.logout();
	    	throw new Exception("Login inválido");
    	}
        // After connection attempt, you should check the reply code to verify success.
        int reply = ftpClient.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
	    	ftpClient.disconnect();
    		throw new Exception("Reply code inválido");
        }
        System.out.println(nomePastaLocal + nomeArquivoLocal);
        System.out.println(nomePastaRemota + nomeArquivoRemoto);
    	boolean resultado = ftpClient.rename(nomePastaLocal + nomeArquivoLocal, nomePastaRemota + nomeArquivoRemoto);
        ftpClient.logout();
        ftpClient.disconnect();	        
    	return resultado;
    }
	
	public static void main(String[] args) {
		FTPUser user = new FTPUser("usuario", "");
		FTPConfiguration config = new FTPConfiguration("ftp.servidor.example");
		FTPService service = new FTPService(user, config);
		try {
			// With these arguments both calls work on "/pasta/" + "rece/" = "/pasta/rece/", each
			// over its own connection.
			boolean b = service.exists("/pasta/", "rece/");
			if (!b) {
				service.mkdir("/pasta/", "rece/");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
