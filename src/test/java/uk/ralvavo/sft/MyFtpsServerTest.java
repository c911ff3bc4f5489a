/*
 * Starts the Spring application and checks it end to end with an FTPS client: a wrong password is
 * refused, then a small file is uploaded, listed, downloaded byte for byte and deleted. It relies
 * on the context serving implicit TLS on localhost port 2221 with the user/password account.
 */
package uk.ralvavo.sft;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPSClient;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class MyFtpsServerTest {

	@Test
	void usersLogInUploadListAndDownloadOverImplicitTls() throws Exception {
		// Passing true selects implicit TLS, so the handshake starts as soon as the client
		// connects.
		FTPSClient client = new FTPSClient(true);
		client.connect("localhost", 2221);
		assertFalse(client.login("user", "wrong"));
		// 530 is the FTP reply for a failed login.
		assertEquals(530, client.getReplyCode());
		assertTrue(client.login("user", "password"));
		// PBSZ 0 then PROT P also encrypt the data channel; PROT is only accepted after PBSZ.
		client.execPBSZ(0);
		client.execPROT("P");
		client.enterLocalPassiveMode();
		client.setFileType(FTP.BINARY_FILE_TYPE);

		byte[] data = "test upload".getBytes(StandardCharsets.UTF_8);
		assertTrue(client.storeFile("test.txt", new ByteArrayInputStream(data)));
		FTPFile[] files = client.listFiles();
		assertTrue(Arrays.stream(files).anyMatch(f -> f.getName().equals("test.txt")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(client.retrieveFile("test.txt", out));
		assertArrayEquals(data, out.toByteArray());
		assertTrue(client.deleteFile("test.txt"));
		client.logout();
		client.disconnect();
	}
}
