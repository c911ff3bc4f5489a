/*
 * Plugs into the server's ftplet callbacks so that, after a transfer finishes, one info line with
 * the session's user name and the command's argument is written. Each override then hands back
 * whatever the default ftplet returns.
 */
package uk.ralvavo.sft;

import java.io.IOException;

import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs each finished upload and download; every command goes on as usual.
 */
public class MyFtpPlet extends DefaultFtplet {

	private static final Logger logger = LoggerFactory.getLogger(MyFtpPlet.class);

	@Override
	public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws FtpException, IOException {
		// The argument is the file name exactly as the client sent it, for example test.txt, not a
		// resolved server path.
		logger.info("{} uploaded {}", session.getUser().getName(), request.getArgument());
		return super.onUploadEnd(session, request);
	}

	@Override
	public FtpletResult onDownloadEnd(FtpSession session, FtpRequest request) throws FtpException, IOException {
		logger.info("{} downloaded {}", session.getUser().getName(), request.getArgument());
		return super.onDownloadEnd(session, request);
	}
}
