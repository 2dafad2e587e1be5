/*
 * Stand-in for the receipt printer, not a printer: it listens on port 9100 of this machine, takes one
 * connection after another, keeps every byte it receives, in order, and answers only the two requests
 * that the library reads a reply to. A status request 10 04 n (n = 1..4) is answered with status byte
 * n, and the reset request 1B 3D 02 "RESET3" 1B 3D 03 with three bytes.
 *
 * Run: java stubs/PrinterStub.java FILE [S1 S2 S3 S4]
 * appends what it receives to FILE; S1..S4 are the four status bytes in hex, 12 each by default (ready).
 */
package stubs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class PrinterStub implements AutoCloseable {
	static final byte[] RESET = { 0x1B, 0x3D, 0x02, 'R', 'E', 'S', 'E', 'T', '3', 0x1B, 0x3D, 0x03 };
	static final byte[] RESET_REPLY = { 'R', 'S', 'T' };

	private final ServerSocket server;
	/** The four status bytes, read each time a request comes, so a caller may change them meanwhile. */
	private final byte[] status;

	public PrinterStub(byte[] status) throws IOException {
		this.status = status;
		server = new ServerSocket(9100, 50, InetAddress.getLoopbackAddress());
	}

	/** Takes one connection, writes what it receives to sink until the peer closes, and returns the count. */
	public int serve(OutputStream sink) throws IOException {
		try (Socket socket = server.accept()) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			byte[] buf = new byte[4096];
			byte[] last = new byte[RESET.length];
			int count = 0;
			for (int n; (n = in.read(buf)) > 0; count += n) {
				sink.write(buf, 0, n);
				sink.flush();
				for (int i = 0; i < n; i++) {
					System.arraycopy(last, 1, last, 0, last.length - 1);
					last[last.length - 1] = buf[i];
					int req = buf[i];
					if (last[last.length - 3] == 0x10 && last[last.length - 2] == 0x04 && req >= 1 && req <= 4) {
						out.write(status[req - 1]);
					} else if (Arrays.equals(last, RESET)) {
						out.write(RESET_REPLY);
					}
				}
				out.flush();
			}
			return count;
		}
	}

	@Override
	public void close() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws IOException {
		byte[] status = { 0x12, 0x12, 0x12, 0x12 };
		for (int i = 1; i < args.length && i <= status.length; i++) {
			status[i - 1] = (byte) Integer.parseInt(args[i], 16);
		}
		try (PrinterStub printer = new PrinterStub(status);
				OutputStream file = new FileOutputStream(args[0], true)) {
			System.out.println("printer stand-in on port 9100, writing to " + args[0]);
			while (true) {
				System.out.println("connection closed: " + printer.serve(file) + " bytes");
			}
		}
	}
}
