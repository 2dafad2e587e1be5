package com.belnonex.fitPrint.Library.FitPrintAndroidLan_v1102;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.PrinterStub;

/**
 * Each test drives the class connected to the printer stand-in and checks the bytes that reached it.
 */
@RunWith(RobolectricTestRunner.class)
public class FitPrintAndroidLanTest {
	private static final String CONNECT = "1d65754500";
	private static final String CLOSE = "1d6563";
	private static final String SYMBOL = "1d286b0300";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private final byte[] status = { 0x12, 0x12, 0x12, 0x12 };
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final FitPrintAndroidLan printer = new FitPrintAndroidLan();
	private PrinterStub stub;
	private Future<Integer> served;

	@Before
	public void connect() throws IOException {
		stub = new PrinterStub(status);
		served = pool.submit(() -> stub.serve(received));
		assertEquals(0, printer.Connect("127.0.0.1"));
	}

	@After
	public void stop() throws IOException {
		printer.Disconnect();
		stub.close();
		pool.shutdownNow();
	}

	private static String hex(byte[] bytes) {
		return HexFormat.of().formatHex(bytes);
	}

	/** Disconnects, then checks that the printer got the recovery setting, hex (spaces left out) and the closing command. */
	private void assertSent(String hex) throws Exception {
		printer.Disconnect();
		served.get(10, TimeUnit.SECONDS);
		assertEquals(CONNECT + hex.replace(" ", "") + CLOSE, hex(received.toByteArray()));
	}

	/** A white bitmap with black pixels at the given x, y pairs. */
	private static Bitmap bitmap(int width, int height, int... black) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		for (int i = 0; i < black.length; i += 2) {
			bitmap.setPixel(black[i], black[i + 1], Color.BLACK);
		}
		return bitmap;
	}

	private File file(byte[] content) throws IOException {
		File file = dir.newFile();
		Files.write(file.toPath(), content);
		return file;
	}

	@Test
	public void connectSendsRecoverySetting() throws Exception {
		assertSent("");
	}

	@Test
	public void disconnectClosesAndLaterSendsFail() throws Exception {
		assertSent("");
		assertEquals(-2002, printer.PaperFeed(1));
	}

	@Test
	public void receptionOffRefusesStatusAndPassesResetWithoutReading() throws Exception {
		assertEquals(0, printer.EnableDataReciever(false));
		assertEquals(-3003, printer.GetPrinterStatus());
		assertEquals(0, printer.Reset());
		// The reset reply left unread is dropped as stale by the next status read.
		assertEquals(0, printer.EnableDataReciever(true));
		assertEquals(0, printer.GetPrinterStatus());
		assertSent("1d65754501 1b3d02524553455433 1b3d03 1d65754500 100401 100402 100403 100404");
	}

	@Test
	public void printerStatusSendsFourRequestsAndTakesAReplyInTwoParts() throws Exception {
		assertEquals(0, printer.GetPrinterStatus());
		assertSent("100401 100402 100403 100404");
		// A printer that answers the last two requests half a second after the first two.
		stub.close();
		try (ServerSocket server = new ServerSocket(9100, 1, InetAddress.getLoopbackAddress())) {
			pool.submit(() -> {
				try (Socket socket = server.accept()) {
					socket.getInputStream().readNBytes(CONNECT.length() / 2 + 12);
					socket.getOutputStream().write(new byte[] { 0x12, 0x12 });
					Thread.sleep(500);
					socket.getOutputStream().write(new byte[] { 0x12, 0x1e });
					return socket.getInputStream().readAllBytes();
				}
			});
			assertEquals(0, printer.Connect("127.0.0.1"));
			assertEquals(202, printer.GetPrinterStatus());
		}
	}

	@Test
	public void statusBytesAreDecoded() {
		int[][] cases = {
			{ 0x1a, 0x12, 0x12, 0x12, 200 },
			{ 0x12, 0x12, 0x12, 0x1e, 202 },
			{ 0x12, 0x16, 0x12, 0x12, 301 },
			{ 0x12, 0x12, 0x12, 0x72, 302 },
			{ 0x12, 0x12, 0x52, 0x12, 303 },
			{ 0x12, 0x12, 0x16, 0x12, 304 },
			{ 0x12, 0x12, 0x1e, 0x12, 305 },
			{ 0x12, 0x16, 0x32, 0x12, 700 },
			{ 0x13, 0x12, 0x12, 0x12, 1500 },
		};
		for (int[] c : cases) {
			for (int i = 0; i < 4; i++) {
				status[i] = (byte) c[i];
			}
			assertEquals(Arrays.toString(c), c[4], printer.GetPrinterStatus());
		}
	}

	@Test
	public void resetSendsRequestBetweenRecoverySettings() throws Exception {
		assertEquals(0, printer.Reset());
		assertSent("1d65754501 1b3d02524553455433 1b3d03 1d65754500");
	}

	@Test
	public void localeSetsKanjiModeLocaleAndCodePage() throws Exception {
		assertEquals(0, printer.SetLocale(0));
		assertEquals(0, printer.SetLocale(8));
		assertEquals(0, printer.SetLocale(13));
		assertSent("1c4301 1b5200 1b7400  1c4301 1b5208 1b7401  1c4302 1b520d 1b7401");
	}

	@Test
	public void fontGoesOutInTwoCommands() throws Exception {
		assertEquals(0, printer.SetFont(true, false, true, false));
		assertEquals(0, printer.SetFont(false, true, false, true));
		assertSent("1b21a0 1c2184  1b2118 1c2108");
	}

	@Test
	public void alignment() throws Exception {
		assertEquals(0, printer.SetAlignment(0));
		assertEquals(0, printer.SetAlignment(1));
		assertEquals(0, printer.SetAlignment(2));
		assertSent("1b6100 1b6101 1b6102");
	}

	@Test
	public void printTextEncodesStringsAndSendsBytes() throws Exception {
		assertEquals(0, printer.PrintText("A\u00f1\n", "ISO-8859-1"));
		assertEquals(0, printer.PrintText("\u3042", "Shift_JIS"));
		assertEquals(0, printer.PrintText(new byte[] { 'x', 'y', 'z' }, 2));
		assertSent("41f10a 82a0 7879");
	}

	@Test
	public void paperFeed() throws Exception {
		assertEquals(0, printer.PaperFeed(255));
		assertSent("1b4aff");
	}

	@Test
	public void textFileIsPrintedLineByLine() throws Exception {
		File utf8 = file("\u00e9\r\nz".getBytes("UTF-8"));
		assertEquals(0, printer.PrintTextFile(utf8.getPath(), "ISO-8859-1"));
		assertSent("e90a 7a0a");
	}

	@Test
	public void textFileByteOrderMarksChooseUtf16OrAreDroppedAndMissingFilesFail() throws Exception {
		File little = file(new byte[] { (byte) 0xff, (byte) 0xfe, 'a', 0, '\n', 0, 'b', 0 });
		File big = file(new byte[] { (byte) 0xfe, (byte) 0xff, 0, (byte) 0xe9 });
		File utf8 = file("\ufeffab".getBytes("UTF-8"));
		assertEquals(0, printer.PrintTextFile(little.getPath(), "UTF-8"));
		assertEquals(0, printer.PrintTextFile(big.getPath(), "UTF-8"));
		// The mark goes whole, whatever its length in the printer's encoding.
		assertEquals(0, printer.PrintTextFile(utf8.getPath(), "UTF-8"));
		assertEquals(0, printer.PrintTextFile(utf8.getPath(), "ISO-8859-1"));
		String missing = new File(dir.getRoot(), "missing.txt").getPath();
		assertEquals(-3001, printer.PrintTextFile(missing, "UTF-8"));
		assertEquals(-3001, printer.SendDataFile(missing));
		assertSent("610a 620a c3a90a 61620a 61620a");
	}

	// 10 x 50 with black at (0,0), (9,0) and (1,49): standard mode puts the first pixel in bit 0,
	// page mode in bit 7.
	private static final String STANDARD_IMAGE = "1d65754500 1d6576010230 0102" + "0000".repeat(47)
			+ "1d6576010202 0000 0200";

	@Test
	public void imageGoesOutInBandsOrAsOnePageModeBlock() throws Exception {
		Bitmap image = bitmap(10, 50, 0, 0, 9, 0, 1, 49);
		assertEquals(0, printer.PrintImage(image));
		// A time limit of its own, since a test timeout only interrupts and Wait swallows that.
		Bitmap row = bitmap(16, 1, 0, 0);
		assertEquals(0, (int) pool.submit(() -> printer.PrintImage(row)).get(5, TimeUnit.SECONDS));
		assertEquals(0, printer.SetPageMode());
		assertEquals(0, printer.PrintImage(image));
		assertSent(STANDARD_IMAGE + "1d65754500 1d6576010201 0100" + "1b4c 1d65754500 1d384c6e000000 307030010131 0a003200 8040" + "0000".repeat(48)
				+ "4000 1d284c02003032");
	}

	@Test
	public void imageFileIsDecodedAndPrintedOrRefused() throws Exception {
		File png = dir.newFile("image.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap(10, 50, 0, 0, 9, 0, 1, 49).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(0, printer.PrintImageFile(png.getPath()));
		assertEquals(-3001, printer.PrintImageFile(new File(dir.getRoot(), "missing.png").getPath()));
		File large = dir.newFile();
		try (RandomAccessFile raf = new RandomAccessFile(large, "rw")) {
			raf.setLength(393217);
		}
		assertEquals(-1005, printer.PrintImageFile(large.getPath()));
		assertSent(STANDARD_IMAGE);
	}

	@Test
	public void cutWithAndWithoutFeed() throws Exception {
		assertEquals(0, printer.CutPaper(0));
		assertEquals(0, printer.CutPaper(1));
		assertEquals(0, printer.CutPaperNoFeed(0));
		assertEquals(0, printer.CutPaperNoFeed(1));
		assertSent("1d564100 1d564200 1d5600 1d5601");
	}

	@Test
	public void markFeedTypes() throws Exception {
		for (int type = 0; type <= 3; type++) {
			assertEquals(0, printer.MarkFeed(type));
		}
		assertSent("1c284c02004130 1c284c02004230 1c284c02004332 1c284c02004430");
	}

	@Test
	public void barcodesWithCodabarStartAndStopAdded() throws Exception {
		assertEquals(0, printer.PrintBarcode(4, "AB-1", 2, 1, 3, 100));
		assertEquals(0, printer.PrintBarcode(6, "123", 0, 0, 2, 50));
		assertEquals(0, printer.PrintBarcode(25, "0123", 1, 0, 3, 300, 4));
		assertSent("1d4802 1d6601 1d7703 1d6864 1d6b4504 41422d31"
				+ "1d4800 1d6600 1d7702 1d6832 1d6b4705 6131323361"
				+ "1d4800 1d6b5a 03 2c01 04 04 30313233");
	}

	@Test
	public void pdf417() throws Exception {
		assertEquals(0, printer.PrintPdf417("AB", 2, 3, 4, 5, 1));
		assertEquals(0, printer.PrintPdf417("A", 1, 1, 0, 0, 0, 8));
		assertSent(SYMBOL + "304104" + SYMBOL + "304205" + SYMBOL + "304302" + SYMBOL + "304403"
				+ "1d286b040030453031" + SYMBOL + "304601" + "1d286b0500305030 4142" + SYMBOL + "305230" + SYMBOL + "305130"
				+ SYMBOL + "304100" + SYMBOL + "304200" + SYMBOL + "304301" + SYMBOL + "304401"
				+ "1d286b040030453038" + SYMBOL + "304600" + "1d286b0400305030 41" + SYMBOL + "305230" + SYMBOL + "305130");
	}

	@Test
	public void qrCodeInShiftJisOrIsoLatin() throws Exception {
		assertEquals(0, printer.PrintQrCode("\u3042", 1, 4, false));
		assertEquals(0, printer.PrintQrCode("\u00e9", 0, 16, true, 4));
		assertSent("1d286b0400314132 00" + SYMBOL + "314304" + SYMBOL + "314530" + "1d286b0500315030 82a0"
				+ SYMBOL + "315230" + SYMBOL + "315130"
				+ "1d286b0400314131 00" + SYMBOL + "314310" + SYMBOL + "314533" + "1d286b0400315030 e9"
				+ SYMBOL + "315230" + SYMBOL + "315130");
	}

	@Test
	public void maxiCode() throws Exception {
		assertEquals(0, printer.PrintMaxiCode("123456789\u0000840001", 2));
		assertSent(SYMBOL + "324132 1d286b1300325030 313233343536373839 00 383430303031" + SYMBOL + "325230"
				+ SYMBOL + "325130");
	}

	@Test
	public void dataMatrixSquareAndRectangle() throws Exception {
		assertEquals(0, printer.PrintDataMatrix("AB", 10, 0, 0));
		assertEquals(0, printer.PrintDataMatrix("A", 18, 8, 2));
		assertSent("1d286b0500394130 0a0a" + SYMBOL + "394300 1d286b0500395030 4142" + SYMBOL + "395230" + SYMBOL + "395130"
				+ "1d286b0500394131 1208" + SYMBOL + "394302 1d286b0400395030 41" + SYMBOL + "395230" + SYMBOL + "395130");
	}

	@Test
	public void pageModeCommands() throws Exception {
		assertEquals(0, printer.SetPageMode());
		assertEquals(0, printer.SetPageArea(0, 10, 640, 3324));
		assertEquals(0, printer.SetPageDirection(3));
		assertEquals(0, printer.PrintPage());
		assertEquals(0, printer.CancelPage());
		assertEquals(0, printer.SetStandardMode());
		assertEquals(0, printer.PrintImage(bitmap(10, 50, 0, 0, 9, 0, 1, 49)));
		assertSent("1b4c 1b57 0000 0a00 8002 fc0c 1b5403 1b0c 18 1b53" + STANDARD_IMAGE);
	}

	@Test
	public void printPositionsAbsoluteOrRelative() throws Exception {
		assertEquals(0, printer.SetLeftPos(true, 300));
		assertEquals(0, printer.SetLeftPos(false, -300));
		assertEquals(0, printer.SetTopPos(true, 258));
		assertEquals(0, printer.SetTopPos(false, -1));
		assertSent("1b242c01 1b5cd4fe 1d240201 1d5cffff");
	}

	@Test
	public void rawDataAndFileGoOutWhole() throws Exception {
		byte[] data = new byte[7000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i % 251);
		}
		byte[] head = Arrays.copyOf(data, 2500);
		assertEquals(0, printer.SendData(data, data.length));
		assertEquals(0, printer.SendDataFile(file(head).getPath()));
		assertSent(hex(data) + hex(head));
	}

	@Test
	public void logosAreStoredPrintedAndDeleted() throws Exception {
		assertEquals(0, printer.SetLogo(bitmap(10, 2, 0, 0, 9, 0), 7));
		assertEquals(0, printer.PrintLogo(7, 2, 1));
		assertEquals(0, printer.DeleteLogo(42));
		assertEquals(0, printer.DeleteLogo(0));
		assertSent("1d384c0f000000 3043303730010a00020031 80400000"
				+ "1d284c0600 3045 3730 0201 1d284c0400 3042 3234 1d284c0500 3041 434c52");
	}

	@Test
	public void drawerPulse() throws Exception {
		assertEquals(0, printer.OpenDrawer(1, 50, 250));
		assertSent("1b700132fa");
	}

	@Test
	public void buzzerByPulseOrPattern() throws Exception {
		assertEquals(0, printer.Beep(255, 1));
		assertEquals(0, printer.Buzzer(1, 3));
		assertSent("1b70028001 1b7003143c03");
	}

	@Test
	public void badParametersAreRefusedWithTheirCodesBeforeSending() throws Exception {
		assertEquals(-1002, new FitPrintAndroidLan().Connect(""));
		assertEquals(-1002, printer.PrintText((byte[]) null, 0));
		assertEquals(-1002, printer.PrintTextFile(null, "UTF-8"));
		assertEquals(-1002, printer.PrintImage(null));
		assertEquals(-1003, printer.PrintText(new byte[2], 3));
		assertEquals(-1003, printer.PrintImage(bitmap(641, 1)));
		assertEquals(-1004, printer.PrintText((String) null, "UTF-8"));
		assertEquals(-1004, printer.PrintText("a", "NO-SUCH-CHARSET"));
		assertEquals(-1005, printer.SetLocale(1));
		assertEquals(-1005, printer.SetAlignment(3));
		assertEquals(-1005, printer.PaperFeed(256));
		assertEquals(-1005, printer.CutPaper(2));
		assertEquals(-1005, printer.CutPaperNoFeed(2));
		assertEquals(-1005, printer.MarkFeed(4));
		assertEquals(-1005, printer.PrintPdf417("A", 1, 1, 30, 90, 0));
		assertEquals(-1005, printer.PrintQrCode("A", 2, 1, false, 4));
		assertEquals(-1005, printer.PrintDataMatrix("A", 11, 0, 1));
		assertEquals(-1005, printer.PrintDataMatrix("A", 18, 8, 0));
		assertEquals(-1005, printer.SetPageArea(0, 0, 0, 3325));
		assertEquals(-1005, printer.SetPageDirection(4));
		assertEquals(-1005, printer.SetLeftPos(true, -1));
		assertEquals(-1005, printer.SetTopPos(false, 32768));
		assertEquals(-1005, printer.OpenDrawer(2, 0, 0));
		assertEquals(-1005, printer.Beep(0, 256));
		assertEquals(-1005, printer.Buzzer(1, 6));
		assertEquals(-1005, printer.SetLogo(bitmap(1, 1), 61));
		assertEquals(-1005, printer.PrintLogo(1, 3, 1));
		assertEquals(-1005, printer.DeleteLogo(61));
		assertSent("");
	}

	@Test
	public void symbolLengthCharacterAndFieldRulesRefuseBeforeSending() throws Exception {
		assertEquals(-1101, printer.PrintBarcode(0, "1234567890", 0, 0, 2, 50));
		assertEquals(-1101, printer.PrintBarcode(5, "123", 0, 0, 2, 50));
		assertEquals(-1101, printer.PrintBarcode(8, "{", 0, 0, 2, 50));
		assertEquals(-1101, printer.PrintBarcode(19, "123456789012", 0, 0, 2, 50));
		assertEquals(-1101, printer.PrintBarcode(24, "0".repeat(71), 0, 0, 2, 50));
		assertEquals(-1101, printer.PrintBarcode(24, "01" + "0".repeat(73), 0, 0, 2, 50));
		assertEquals(-1100, printer.PrintBarcode(0, "12345678901A", 0, 0, 2, 50));
		assertEquals(-1100, printer.PrintBarcode(4, "A*B", 0, 0, 2, 50));
		assertEquals(-1100, printer.PrintBarcode(6, "1A2", 0, 0, 2, 50));
		assertEquals(-1100, printer.PrintBarcode(8, "{D12", 0, 0, 2, 50));
		assertEquals(-1100, printer.PrintBarcode(8, "{Aa", 0, 0, 2, 50));
		assertEquals(-1100, printer.PrintBarcode(24, "\u001b2", 0, 0, 2, 50));
		assertEquals(-1005, printer.PrintBarcode(9, "1", 0, 0, 2, 50));
		assertEquals(-1005, printer.PrintBarcode(0, "12345678901", 0, 0, 7, 50));
		assertEquals(-1005, printer.PrintBarcode(19, "1234567890123", 0, 0, 2, 601));
		assertEquals(-1005, printer.PrintBarcode(25, "0123", 0, 0, 3, 300, 3));
		assertEquals(-1101, printer.PrintPdf417("x".repeat(2711), 1, 1, 0, 0, 0));
		assertEquals(-1101, printer.PrintQrCode("x".repeat(36), 2, 1, false));
		assertEquals(-1101, printer.PrintDataMatrix("x".repeat(3117), 10, 0, 1));
		assertEquals(-1005, printer.PrintMaxiCode("12A4567\u0000840001", 2));
		assertEquals(-1100, printer.PrintMaxiCode("123", 2));
		assertEquals(-1100, printer.PrintMaxiCode("1234567890123456\u0000840001", 2));
		assertEquals(-1100, printer.PrintMaxiCode("1234567AB-DE\u0000840001", 3));
		assertEquals(-1005, printer.PrintMaxiCode("A".repeat(94), 4));
		assertSent("");
	}

	@Test
	public void withoutPrinterSendsFailAndRepliesAreMissing() throws Exception {
		FitPrintAndroidLan idle = new FitPrintAndroidLan();
		assertEquals(-2002, idle.PaperFeed(1));
		assertEquals(-2002, idle.SendData(new byte[1], 1));
		assertEquals(1500, idle.GetPrinterStatus());
		assertEquals(-3002, idle.Reset());
		stub.close();
		assertEquals(-2001, idle.Connect("127.0.0.1"));
		assertEquals(-2002, idle.PaperFeed(1));
	}
}
