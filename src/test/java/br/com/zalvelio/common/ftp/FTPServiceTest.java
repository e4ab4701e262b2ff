/*
 * Runs an Apache FtpServer inside the test JVM on a loopback port, with one writable user rooted
 * in a temporary folder. The test then drives FTPService against it through mkdir, put, exists,
 * list, get and move. iniciar reads the port only after start, because port 0 asks the system for
 * any free port. parar stops the server after each test.
 */
package br.com.zalvelio.common.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FTPServiceTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private FtpServer servidor;

	private FTPService service;

	@Before
	public void iniciar() throws Exception {
		FtpServerFactory fabrica = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		fabrica.addListener("default", listener.createListener());
		BaseUser usuario = new BaseUser();
		usuario.setName("usuario");
		usuario.setPassword("senha");
		usuario.setHomeDirectory(pasta.newFolder("servidor").getAbsolutePath());
		// Without WritePermission the server refuses uploads and folder creation, so mkdir and put
		// would fail.
		usuario.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		fabrica.getUserManager().save(usuario);
		servidor = fabrica.createServer();
		servidor.start();
		int porta = fabrica.getListener("default").getPort();
		service = new FTPService(new FTPUser("usuario", "senha"), new FTPConfiguration("127.0.0.1", porta));
	}

	@After
	public void parar() {
		servidor.stop();
	}

	@Test
	public void enviaListaEBaixaArquivo() throws Exception {
		// The bytes 13, 10 and 255 make any line-ending conversion or byte mangling show up as a
		// mismatch in the downloaded copy.
		byte[] conteudo = { 0, 1, 2, 13, 10, (byte) 255, 'a' };
		File local = pasta.newFolder("local");
		Files.write(new File(local, "dados.bin").toPath(), conteudo);

		// The folder is absent before mkdir and present after the upload.
		assertFalse(service.exists("/", "rece/"));
		service.mkdir("/", "rece/");
		// Directory arguments end in "/" and the file name is passed separately, as in the get and
		// move calls below.
		assertTrue(service.put(local.getAbsolutePath() + "/", "/rece/", "dados.bin"));
		assertTrue(service.exists("/", "rece/"));
		assertEquals(Arrays.asList("dados.bin"), service.list("/rece/"));

		File destino = pasta.newFolder("destino");
		assertTrue(service.get(destino.getAbsolutePath() + "/", "/rece/", "dados.bin"));
		assertArrayEquals(conteudo, Files.readAllBytes(new File(destino, "dados.bin").toPath()));

		// After the file is moved to the root under a new name, list reports /rece/ as an empty
		// list, not null.
		assertTrue(service.move("/rece/", "/", "dados.bin", "movido.bin"));
		assertEquals(Collections.emptyList(), service.list("/rece/"));
	}
}
