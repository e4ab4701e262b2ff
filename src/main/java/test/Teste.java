/*
 * Builds a sender account, an HTML message and a mail server configuration from fixed values, then
 * passes all three to EmailService.enviarEmail. A second method only prints three numbers.
 */
package test;

import br.com.zalvelio.common.mail.EmailConfiguration;
import br.com.zalvelio.common.mail.EmailMessage;
import br.com.zalvelio.common.mail.EmailService;
import br.com.zalvelio.common.mail.EmailUser;

public class Teste {

	public static void main(String[] args) {

		EmailUser user = new EmailUser("sender@mail.example", "PASSWORD", "Example Sender");
		EmailMessage message = new EmailMessage("<h1>Teste</h1>","Título","recipient@mail.example");
		EmailConfiguration configuration = new EmailConfiguration("mail.example");
		try {
			EmailService.enviarEmail(user, message, configuration);
		} catch (Exception e){
			// Any send failure is printed and swallowed, so main still returns normally.
			e.printStackTrace();
		}
		
	}
	public static void main2(String[] args) {
		System.out.println(64);
		System.out.println(100);
		System.out.println(256);

	}
	
	
}
