/*
 * Builds and starts an embedded FTP server that uses implicit TLS, configured in code when Spring
 * creates this configuration bean. The constructor runs initFtps, which loads accounts from a
 * properties file, reads the keystore password from the environment and registers one Ftplet. It
 * then replaces the default listener with a TLS listener and starts the server, keeping its handle
 * in the server field.
 */
package uk.ralvavo.sft;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

@Configuration("MyFtps")
public class MyFtpsServer {

	private static final Logger logger = LoggerFactory.getLogger(MyFtpsServer.class);
	
	FtpServer server;

	public MyFtpsServer() {
		initFtps();

		logger.info("Apache ftp server is already instantiation complete!");
	}

	public void initFtps() {
		SslConfigurationFactory ssl = new SslConfigurationFactory();

		FtpServerFactory serverFactory = new FtpServerFactory();
		DataConnectionConfigurationFactory dataConnectionConfFactorySSL = new DataConnectionConfigurationFactory();
		// Passive data connections are limited to the 151 ports from 60000 through 60150, so these
		// must be reachable along with the control port.
		dataConnectionConfFactorySSL.setPassivePorts("60000-60150");
		// Users come from users.properties, resolved against the working directory, and their
		// passwords are compared as plain text.
		PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();
		userManagerFactory.setFile(new File("users.properties"));
		ClearTextPasswordEncryptor pwdClearText = new ClearTextPasswordEncryptor();
		userManagerFactory.setPasswordEncryptor(pwdClearText);
		serverFactory.setUserManager(userManagerFactory.createUserManager());
		// setup SSL configuration
		ssl.setKeystoreFile(new File("tutorial.jks"));
		// Uses FTPS_KEYSTORE_PASSWORD when it is set, otherwise a fixed default.
		ssl.setKeystorePassword(System.getenv().getOrDefault("FTPS_KEYSTORE_PASSWORD", "password"));

		// Configure Ftplets
		Map<String, Ftplet> ftpLets = new HashMap<String, Ftplet>();
		ftpLets.put("ftpService", new MyFtpPlet());
		serverFactory.setFtplets(ftpLets);

		// configure the implicit SSL listener
		ListenerFactory ssl_listener_factory = new ListenerFactory();
		ssl_listener_factory.setPort(2221);
		ssl_listener_factory.setDataConnectionConfiguration(dataConnectionConfFactorySSL.createDataConnectionConfiguration());
		ssl_listener_factory.setSslConfiguration(ssl.createSslConfiguration());
		// With implicit SSL, clients must start TLS as soon as they connect to port 2221 rather
		// than sending AUTH.
		ssl_listener_factory.setImplicitSsl(true);

		// replace the default listener
		serverFactory.addListener("default", ssl_listener_factory.createListener());

		// start the server
		server = serverFactory.createServer();
		try {
			server.start();
		} catch (FtpException e) {
			e.printStackTrace();
		}

	}
}
