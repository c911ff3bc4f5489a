/*
 * Boots the Spring context, which creates the FTP server configuration bean, then keeps the
 * process running.
 */
package uk.ralvavo.sft;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@EnableAutoConfiguration
public class SpringbootFtpserverApplication {

	public static void main(String[] args) {
		SpringApplication.run(SpringbootFtpserverApplication.class, args);
		// keep the main thread alive
		while (true){
			
		}
	}
}
