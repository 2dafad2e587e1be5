/*
 * Prints a short receipt: java -cp target/classes example/PrintSample.java ADDRESS
 * Each call's return code is printed; 0 is success (see the class's first comment for the others).
 */
import com.belnonex.fitPrint.Library.FitPrintAndroidLan_v1102.FitPrintAndroidLan;

public class PrintSample {
	public static void main(String[] args) {
		FitPrintAndroidLan printer = new FitPrintAndroidLan();
		System.out.println("Connect: " + printer.Connect(args[0]));
		System.out.println("SetLocale: " + printer.SetLocale(0));
		System.out.println("SetAlignment: " + printer.SetAlignment(1));
		System.out.println("SetFont: " + printer.SetFont(true, true, false, true));
		System.out.println("PrintText: " + printer.PrintText("RECEIPT\n", "US-ASCII"));
		System.out.println("SetFont: " + printer.SetFont(false, false, false, false));
		System.out.println("PrintText: " + printer.PrintText("Total 1,200\n", "US-ASCII"));
		System.out.println("PrintBarcode: " + printer.PrintBarcode(2, "4901234567894", 2, 0, 2, 80));
		System.out.println("PrintQrCode: " + printer.PrintQrCode("https://example.com/r/42", 1, 4, true));
		System.out.println("PaperFeed: " + printer.PaperFeed(60));
		System.out.println("CutPaper: " + printer.CutPaper(1));
		System.out.println("GetPrinterStatus: " + printer.GetPrinterStatus());
		printer.Disconnect();
		System.out.println("Disconnect");
	}
}
