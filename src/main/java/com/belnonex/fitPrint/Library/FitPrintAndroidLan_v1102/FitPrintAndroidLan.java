/*
 * Drives a receipt printer over a raw TCP connection: Connect opens a socket to port 9100 and
 * keeps it and its streams in mSocket, mOut and mIn, which every later call shares until
 * Disconnect clears them. Each printing call checks its arguments, builds a byte sequence of
 * control codes and hands it to SendByteData, which writes, flushes and then pauses; SendData
 * splits larger payloads into 3000-byte chunks. Status and reset send a query through RecvStatus,
 * which polls the input stream for a fixed number of reply bytes. Most public methods return 0 on
 * success or a negative error code, and a call that reaches SendByteData before a successful
 * Connect gets -2002. mInPageMode decides how PrintImage encodes a picture, and mHasUtf8Bom
 * carries one file's byte-order mark from PrintTextFile into PrintText.
 */
package com.belnonex.fitPrint.Library.FitPrintAndroidLan_v1102;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.nio.ByteBuffer;

public class FitPrintAndroidLan {
	/**
	 * Milliseconds RecvStatus may spend on one query, counted from just after the query is
	 * written, so the fixed 300 ms wait and the settle polling use up part of it, though only the
	 * reply loop checks it and returns -2003.
	 */
	private int timeout = 10000;
	int mPortnum = 9100;
	/**
	 * A null mOut means there is no open connection: SendByteData then returns -2002 and
	 * Disconnect does nothing.
	 */
	private OutputStream mOut = null;
	private InputStream mIn = null;
	private Socket mSocket = null;
	/**
	 * Pause in milliseconds after each write made through SendByteData(byte[], int); PrintImage
	 * waits this long once more at its end. RecvStatus and PrintImageLine write with no pause.
	 */
	private int mSendWait = 10;
	/**
	 * When false, RecvStatus still sends its query but returns a zero-filled array of the
	 * requested size without reading, and ProcGetPrinterStatus returns -3003 before sending
	 * anything.
	 */
	private boolean mEnableDataRecv = true;
	/**
	 * Set only by SetPageMode and SetStandardMode and read only by PrintImage, to choose between
	 * banded raster commands and one graphics buffer; it records what was last requested, not a
	 * state read back from the printer.
	 */
	private boolean mInPageMode = false;

	/**
	 * ネットワークに接続します。
	 *<br>
	 * 内部のポート番号は9100です。
	 *<br>
	 * @param ipAddress 接続先のIPアドレス
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int Connect(String ipAddress) {

		int nRtn = 0;
		// Returns -1002 for a null or empty address and -2001 when the socket cannot be opened.
		// mPortnum is set back to 9100 before connecting, so the connection always uses port 9100.
		if (ipAddress == null || ipAddress.equals(""))
		{
			// IPパラメータエラー
			return -1002;
		}

		// 通信
		// A socket left from an earlier Connect is closed, not dropped.
		try {
			if (mSocket != null) mSocket.close();
		} catch (IOException e) {
		}
		mSocket = null;
		mOut = null;
		mIn = null;
		mPortnum = 9100;
		try {
			// The two-argument Socket constructor connects at once and blocks until the connection
			// is made or fails; the timeout field plays no part here.
			mSocket = new Socket(ipAddress,mPortnum);
			mOut = mSocket.getOutputStream();
			mIn = mSocket.getInputStream();
			
		}
		catch(Exception e){
			// A socket that opened before a stream failed is closed too.
			try {
				if (mSocket != null) mSocket.close();
			} catch (IOException e2) {
			}
			return -2001;
		}
		
		if (mSocket == null)
		{
			return -2001;
		}
		else {
			// Easy Setupエラー回復方法を設定
			CmdEasySetupError(0);
		}

		// The recovery-mode command sent just before goes through SendByteData, so Connect has
		// already paused mSendWait ms when it returns 0.
		return nRtn;
	}


	/**
	 * ネットワークの接続を解除します。
	 *<br>
	 * Connect時に生成したオブジェクトを解放します。
	 *<br>
	 */
	public void Disconnect() {
		// Both checks make Disconnect a no-op when called twice or before Connect.
		if (mSocket == null) {
			return;
		}
		if (mOut == null) {
			return;
		}

		// The closing command is written before the streams close; SendByteData reports errors as
		// return values rather than throwing, so a failed send does not stop the closes. Closing a
		// socket's output stream also closes the socket, as java.net.Socket documents.
		try {
			// 切断前にコマンドを送信
			byte[] bBuf = { CHAR_GS, 0x65, 0x63};
			SendByteData(bBuf, bBuf.length);

			mOut.close();
			mIn.close();
			mSocket.close();
		}
		catch (IOException e){
		}
		
		// The fields are cleared even when a close threw, so later sends report -2002 instead of
		// writing to a closed stream.
		mSocket = null;
		mOut = null;
		mIn = null;
	}

	/**
	 * プリンターにデータを送信します。
	 * <br>
	 * @param byteData 送信データバッファ
	 * @param nLength  送信するデータバッファのサイズ
	 * @return int エラーを通知するInteger値
	 */
	private int SendByteData(byte[] byteData, int nLength) {
		// Every command builder uses this overload, so each command is followed by the mSendWait
		// pause; callers that need no pause use the three-argument form with 0.
		return SendByteData(byteData, nLength, mSendWait);

	}

	/**
	 * Checks run in a fixed order and the first failure decides the code: null buffer -1002, no
	 * connection -2002, negative length or length beyond the array -1003, write failure -2000. A
	 * zero length writes nothing but still flushes and pauses.
	 */
	private int SendByteData(byte[] byteData, int nLength, int nmSec) {

		int nRtn = 0;
		// パラメータチェック
		if (byteData == null) {
			return -1002;
		}
		if (mOut == null) {
			// 未接続もしくは接続に失敗している場合
			return -2002;
		}
		if (nLength < 0) {
			return -1003;
		}
		if (byteData.length < nLength) {
			return -1003;
		}

		// データ送信
			try {
				// Flushing each call pushes the bytes out of the stream's buffer before the pause
				// starts.
				mOut.write(byteData, 0, nLength);
				mOut.flush();
			} catch (IOException e) {
				return -2000;
			}

		// データ送信後待機
		if (nmSec > 0){
			Wait(nmSec);
		}

		return nRtn;
	}

	/**
	 * 受信バッファに残っているデータを読み捨てます。
	 *<br>
	 * @return int 読み捨てたバイト数、またはエラーを通知するInteger値
	 */
	private int ClearReceiveBuffer() {
		//　バッファクリア
		int nRecvCnt = 0;		
		// Reads at most one chunk of up to 1024 pending bytes; anything beyond that stays in the
		// stream. It returns the count read, 0 when nothing was pending, -2000 on a read error or
		// end of stream, and -2002 when not connected.
		byte[] buffer = new byte[1024];

		if (((mSocket != null) && (mIn != null)) && (mOut != null)) {
			try {
				// Checking available() first keeps read from blocking when no data is pending.
				if ( mIn.available() > 0 )
				{
					nRecvCnt = mIn.read(buffer);
					if (nRecvCnt < 0) {
						return -2000;
					}
				}
			}
			catch (IOException e){
				return -2000;
			}
		} else {
			return -2002;
		}
		return nRecvCnt;
	}

	/**
	 * プリンターからステータスを読み取ります。
	 *<br>
	 * @param bBuf 送信するコマンド
	 * @param length 送信するコマンドの長さ
	 * @param recvBytes 受信するバイト数
	 * @return int[] 受信データ、またはエラー値のみの配列
	 */
	private int[] RecvStatus(byte[] bBuf,int length,int recvBytes){

		// Only mIn is checked here; a missing mOut is caught by SendByteData. Every failure comes
		// back as a one-element array holding the negative code, so callers tell success from
		// failure by the array length.
		int nRtn = 0;
		if (mIn == null) {
			int[] erRtn = { -2002 };
			return erRtn;
		}

		int nRecvCnt = 0;		
		byte[] buffer = new byte[1024];

		// 受信コマンドがある場合は送信する
		if( length > 0 )
		{
			// Sent with no pause, since the fixed 300 ms wait below takes its place. A zero length
			// skips sending and only reads.
			nRtn = SendByteData(bBuf, length, 0);
			if (nRtn < 0) {
				int[] erRtn = { nRtn };
				return erRtn;
			}
		}
		// 受信無効時はダミーデータを返す
		if( mEnableDataRecv == false )
		{
			// The zero-filled array has the requested length, so a caller comparing lengths takes
			// it as a full reply; ProcReset, for one, then reports success without reading.
			int[] Rtn = new int[recvBytes];
			return Rtn;
		}

		// Taken before the 300 ms wait and the settle loop, so both count toward the timeout.
		long tmSt = System.currentTimeMillis();

		long tm = 0;
		int[] recvData = new int[recvBytes];

		nRecvCnt = 0;

		int nAvailByte = 0;

		// コマンド送信後、300ミリ秒待機
		Wait(300);

		// 受信データ量が変化しなくなるまで待機
		int befByte = -1;
			// Polls every 50 ms until available() returns the same count twice in a row. With
			// nothing arriving it stops after one poll; if the first poll sees 4 bytes and the
			// second still 4, it stops after the second. No timeout applies to this loop.
			while( nAvailByte != befByte )
			{
				befByte = nAvailByte;
				Wait(50);
			
				try {
					nAvailByte = mIn.available();
				} catch (IOException e) {
					int[] erRtn = { -2000 };
					return erRtn;
				}
			}

		// Reads whatever is available, pausing 10 ms after each short poll, until recvBytes bytes
		// are collected or the timeout passes.
		while (nRecvCnt < recvBytes) {
			try {
				// Cleared first, so a poll that finds nothing copies no bytes of the last read again.
				nRtn = 0;
				nAvailByte = mIn.available();
				if (0 < nAvailByte) {
					nRtn = mIn.read(buffer);
				} 
			} catch (IOException e) {
				int[] erRtn = { -2000 };
				return erRtn;
			}

			if (nRtn < 0) {
				int[] erRtn = { -2000 };
				return erRtn;
			}

			int nSt = 0;
			// When a single read returns more bytes than wanted, only its last recvBytes bytes are
			// kept and any count from earlier reads is discarded. Example: recvBytes 4 and a read
			// of 6 bytes copies bytes 2 to 5.
			if (nRtn > recvBytes) {
				nSt = nRtn - recvBytes;
				nRecvCnt = 0;
			}

			// The inner check drops bytes from this read that would pass recvBytes, so the result
			// never holds more than was asked for.
			for (int i = nSt; i < nRtn; i++) {
				if (nRecvCnt < recvBytes) {
					recvData[nRecvCnt] = buffer[i];
					nRecvCnt++;
				}
			}

			// 必要な数受信した
			if (nRecvCnt >= recvBytes) {
				break;
			}

			// Reached only while the reply is still short; the timeout is checked after each
			// pause.
			Wait(10);

			tm = System.currentTimeMillis();
			if (tm - tmSt > timeout) {
				int[] erRtn = { -2003 };
				return erRtn;
			}
		}
		// 受信データを符号なしの値に変換
		int[] nData = new int[nRecvCnt];
		// Java bytes are signed, so masking with 0xFF restores 0..255: a reply byte 0x92 is stored
		// as -110 and comes back as 146.
		for (int i = 0; i < nRecvCnt; i++) {
			nData[i] = 0x0FF & recvData[i];
		}

		return nData;
	}

	/**
	 * プリンターからプリンターステータスを取得します。
	 *<br>
	 * 本メソッドにはプリンターとの通信を伴う処理が含まれるため、<br>
	 * 「タイムアウトエラー」等のエラーが発生する場合があります。<br>
	 *<br>
	 * @return int プリンターステータス、またはエラーを通知するInteger値
	 *<br>
	 */
	private int ProcGetPrinterStatus() {
		// Positive results are status codes; 1500 covers both an unexpected reply and any
		// communication failure, since RecvStatus errors arrive as one-element arrays. Only a
		// disabled receiver gives a negative result, -3003.
		int nRtn = 0;

		if( mEnableDataRecv == false )
		{
			return -3003;
		}

		// Four queries in one write; RecvStatus expects one reply byte each, in the same order, as
		// nData[0] to nData[3].
		byte[] bBuf = { CHAR_DLE, 0x04, 0x01,
					    CHAR_DLE, 0x04, 0x02,
						CHAR_DLE, 0x04, 0x03,
						CHAR_DLE, 0x04, 0x04
		};
		int[] nData = RecvStatus(bBuf,bBuf.length,4);

		if( nData.length != 4 )
		{
			return 1500;
		}
		// 受信データのビットチェック
		for( int i=0; i<4; i++ ){
			// ビット1、4がON
			// ビット0、7がOFF
			if((nData[i] & 0x93) != 0x12)
			{
				return 1500;
			}
		}

		// Each test below can overwrite nRtn, so later matches take priority and 0 remains when
		// none match. Example: replies 0x1A, 0x12, 0x12, 0x12 pass the frame check and give 200
		// with no later test matching; with 0x1E as the last byte instead, the 200 test passes and
		// then the 202 test, so 202 is returned.
		if
			( (nData[0] & 0x08) == 0x08 )
		{	
			if( (nData[1] & 0x04) == 0x00)
			{	
				// 用紙あり
				if( (nData[2] & 0x64) == 0x00 )
				{				
					if( (nData[3] & 0x60) == 0x00)
					{				
						nRtn = 200;
					}
				}
			}
		}

		if
			( (nData[1] & 0x04) == 0 )
		{
			// 用紙あり
			if( (nData[2] & 0x20) == 0) 
			{
				// カバーOK
				if( (nData[3] & 0x0c ) == 0x0c)
				{
					nRtn = 202;				
				}
			}
		}
		
		if
			( (nData[1] & 0x04) == 0x04 )
		{
			// 用紙なし
			if( (nData[2] & 0x20) == 0)
			{
				// カバーOK
				nRtn = 301;			
			}
		}

		if
		( (nData[1] & 0x04) == 0 )
		{
			// 用紙あり
			if( (nData[2] & 0x20) == 0)
			{
				// カバーOK
				if( (nData[3] & 0x60 ) == 0x60)
				{
					nRtn = 302;				
				}
			}
		}

		if
			( (nData[1] & 0x04) == 0 )
		{
			// 用紙あり
			if( (nData[2] & 0x60) == 0x40 )
			{
				if( (nData[3] & 0x60) == 0)
				{
					nRtn = 303;					
				}
			}					
		}

		if
			( (nData[1] & 0x04) == 0 )
		{
			// 用紙あり
			if( (nData[2] & 0x24) == 0x04)
			{
				if( (nData[3] & 0x60) == 0)
				{
					nRtn = 304;				
				}
			}
		}	

		if
			( (nData[1] & 0x04) == 0 )
		{
			// 用紙あり
			if( (nData[2] & 0x2c) == 0x0c)
			{
				if( (nData[3] & 0x60) == 0x00 )
				{
					nRtn = 305;					
				}
			}					
		}	

		// Checked last, so a set 0x20 bit in the third byte yields 700 whatever the other tests
		// found; a third byte of 0x32 passes the frame check and ends as 700.
		if
			( (nData[2] & 0x20) == 0x20 )				
		{ // カバーオープン
				nRtn = 700;						
		} 

		return nRtn;
	}

	/**
	 * プリンターをリセットします。
	 *<br>
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	private int ProcReset() {
	
		int nRtn = 0;
		
		// Recovery type 1 is in effect only for the reset exchange; type 0 is restored afterwards,
		// matching what Connect sets.
		CmdEasySetupError(1);

		byte[] bBuf = { CHAR_ESC, 0x3D, 0x02, 0x52, 0x45, 0x53, 0x45, 0x54,
						0x33, // 送信データ
						CHAR_ESC, 0x3D, 0x03 };
		// Three reply bytes are expected; their values are not examined, only that three arrived.
		int[] nData = RecvStatus( bBuf, bBuf.length, 3 );
		
		CmdEasySetupError(0);

		// Every RecvStatus failure, a timeout included, turns into -3002 here, so the specific
		// cause is not passed on.
		if( nData.length != 3 )
		{
			return -3002;
		}

		return nRtn;
	}

	


	/**
	 * 本クラスがプリンターからデータを受け取るか設定します。
	 * <br>
	 * 初期設定は有効(true)です。
	 *<br>
	 * この設定を無効(false)にすると、ステータス受信を行わず、<br>
	 * GetPrinterStatusはエラーを返します。<br>
	 *<br>
	 * @param isRecieve true・・・有効　false・・・無効
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int EnableDataReciever(boolean isRecieve) {
		int nRtn = 0;
		// Takes effect on the next status or reset call; always returns 0.
		mEnableDataRecv = isRecieve;
		return nRtn;
	}

	// FORMファイル生成時、UTF8のBOMを持っているか
	boolean mHasUtf8Bom = false;

	// 画像の最大サイズ
	int ImgWidth_Max = 640;     // 画像の幅ドット数
	/**
	 * PrintImage rejects larger bitmaps with -1003. Stored logos use their own limits of 8192 by
	 * 2304 in CmdGraphicsDataSave.
	 */
	int ImgHeight_Max = 1662;   // 画像の高さドット数
	/**
	 * Compared by PrintImageFile with the file's size in bytes before decoding, so it limits the
	 * encoded file, not the pixel count.
	 */
	int FileSize_Max = 393216;  // 256 x 1536

	/**
	 * ASCII control bytes that open the printer commands built below.
	 */
	private final byte CHAR_ESC = 0x1B;
	private final byte CHAR_FS = 0x1C;
	private final byte CHAR_GS = 0x1D;
	private final byte CHAR_DLE = 0x10;
	private final byte CHAR_FF = 0x0C;
	private final byte CHAR_CAN = 0x18;


	/**
	 * 文字列の言語を設定します。
	 * <br>
	 * @param localeNo 言語番号（0、8、13のいずれか） <br>
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int SetLocale(int localeNo) {
		int nRtn;
		// Each accepted number sends three commands in turn, kanji mode, locale and code page: 0
		// uses 1, 0, 0; 8 uses 1, 8, 1; 13 uses 2, 13, 1. Any other number returns -1005 before
		// anything is sent, and a failing locale or code-page command ends the call with its code.
		if( localeNo == 0 ) 
		{
			nRtn = CmdSetKanjiMode(1);
			nRtn = CmdSetLocale(0);
			if( nRtn < 0 )
			{
				return nRtn;
			}

			nRtn = CmdSetCodePage(0);
			if( nRtn < 0 )
			{
				return nRtn;
			}
			
		} else if( localeNo == 8 ) {
			nRtn = CmdSetKanjiMode(1);
			nRtn = CmdSetLocale(8);
			if( nRtn < 0 )
			{
				return nRtn;
			}
			
			nRtn = CmdSetCodePage(1);
			if( nRtn < 0 )
			{
				return nRtn;
			}
			
		} else if( localeNo == 13 ) {
			nRtn = CmdSetKanjiMode(2);
			nRtn = CmdSetLocale(13);
			if( nRtn < 0 )
			{
				return nRtn;
			}
			
			nRtn = CmdSetCodePage(1);
			if( nRtn < 0 )
			{
				return nRtn;
			}
			
		} else {
			return -1005;
		}

		return nRtn;
	}

	/**
	 * プリンター文字の拡大率、下線、太字の使用を指定します。
	 * <br>
	 * @param bXDouble X方向（横方向）の倍角設定
	 * @param bYDouble Y方向（縦方向）の倍角設定
	 * @param bUnderLine 下線の使用設定
	 * @param bBold 太字の使用設定
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int SetFont(boolean bXDouble, boolean bYDouble,boolean bUnderLine,boolean bBold) {

		int	nRtn = 0;

		// Two commands carry the same choices in different bit layouts, and the FS one has no bold
		// bit. With all four flags true the ESC byte is 0xB8 and the FS byte 0x8C. The second
		// command is not sent if the first fails.
		int bitFlg = 0x00;
		if (bXDouble){
			bitFlg |= 0x20;
		}
		if (bYDouble){
			bitFlg |= 0x10;
		}
		if (bBold){
			bitFlg |= 0x08;
		}
		if (bUnderLine) {
			bitFlg |= 0x80;
		}

		byte[] bBuf1 = new byte[] { CHAR_ESC,0x21,(byte)bitFlg};
		nRtn = SendByteData(bBuf1, bBuf1.length);
		if (nRtn < 0) {
			return nRtn;
		}

		bitFlg = 0x00;
		if (bXDouble){
			bitFlg |= 0x04;
		}
		if (bYDouble){
			bitFlg |= 0x08;
		}
		if (bUnderLine) {
			bitFlg |= 0x80;
		}

		byte[] bBuf2 = new byte[] { CHAR_FS,0x21,(byte)bitFlg};
		nRtn = SendByteData(bBuf2, bBuf2.length);
		if (nRtn < 0) {
			return nRtn;
		}
		return nRtn;
	}


	/**
	 * プリンター文字のアライメントを指定します。
	 * <br>
	 * @param nAlignment アライメント<br>
	 * 0・・・左寄せ<br>
	 * 1・・・中央寄せ<br>
	 * 2・・・右寄せ<br>
	 *<br>
	 */
	public int SetAlignment(int nAlignment) {
		int nRtn = 0;
		if(nAlignment < 0 || nAlignment > 2 ){
			return -1005;
		}
		nRtn = CmdSetAlignment(nAlignment);

		return nRtn;
	}


	/**
	 * プリンターに文字列を送信します。
	 *<br>
	 * @param strText プリンターに送信する文字列。
	 * @param strEncode 文字コード
	 * @return int エラーを通知するInteger値
	 *<br>
	 * strEncodeが null または空文字の場合、既定の文字コードで変換します。<br>
	 *<br>
	 */
	public int PrintText(String strText, String strEncode) {
		int nRtn = 0;
		// A null string gives -1004 here, unlike the -1002 of the byte overload.
		if (strText == null) {
			return -1004;
		}

		// A UTF-8 file's byte-order mark reaches here as U+FEFF at the start of the first line. It is
		// dropped before encoding, as its encoded length depends on strEncode, and the flag is
		// cleared so PrintText(byte[], int) leaves the text whole.
		if (mHasUtf8Bom && strText.startsWith("\uFEFF")) {
			strText = strText.substring(1);
			mHasUtf8Bom = false;
		}

		try {
			byte[] bText = new byte[1];
	        // A null or empty name uses the platform default charset; an unsupported name gives
	        // -1004 through the catch below.
	        if (strEncode != null && !strEncode.equalsIgnoreCase(""))
	        {
	            bText = strText.getBytes(strEncode);
	        }
	        else
	        {
	            bText = strText.getBytes();
	        }

			nRtn = PrintText(bText, bText.length);

	    } catch (UnsupportedEncodingException e) {
	    	nRtn = -1004;
	    }
		return nRtn;
	}

	/**
	 * プリンターに文字列を送信します。（Byte型のパラメータを受付ます）
	 *<br>
	 * @param byteText プリンターに送信する文字列。
	 * @param length 送信するByte配列の長さ。
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int PrintText(byte[] byteText, int length) {
		int nRtn = 0;
		// A negative length passes these checks; SendData then sends nothing and returns 0.
		if (byteText == null) {
			return -1002;
		}
		if (byteText.length < length) {
			return -1003;
		}


		// The flag is set only by PrintTextFile for a UTF-8 file starting with a byte-order mark,
		// and PrintText(String, String) clears it when it drops that mark, so its lines reach here
		// untrimmed. The flag is cleared after this call too. The shift works in place and alters
		// the caller's array.
		if (mHasUtf8Bom && byteText.length > 2){
        	// BOMデータ削除
			for (int i = 0; i < length -2; i++){
        		byteText[i] = byteText[i + 2];
        	}
        	length = length - 2;
        }
		mHasUtf8Bom = false;
		// 文字列送信
		nRtn = SendData(byteText, length);
		return nRtn;
	}


	/**
     * 指定されたドット数だけ紙送りします。
     * <br>
     * @param nCnt 紙送り量（0～255）
     * @return int エラーを通知するInteger値
     *<br>
     */
	public int PaperFeed(int nCnt) {
		// The count goes out as a single byte, which is why it is limited to 0..255.
		if (nCnt < 0 || nCnt > 255) {
			return -1005;
		}
		int nRtn = 0;
		byte[] buf = new byte[] { CHAR_ESC, 0x4A, (byte) nCnt };
		nRtn = SendByteData(buf, buf.length);
		return nRtn;
	}

	/**
	 * テキストファイルの内容を1行ずつプリンターに送信します。
	 *<br>
	 * @param path テキストファイルパス。
	 * @param strEncode 送信時の文字コード
	 * @return int エラーを通知するInteger値
	 *<br>
	 * ファイル先頭のBOMによりUTF-16として読み込み、それ以外はUTF-8として読み込みます。<br>
	 *<br>
	 */
	public int PrintTextFile(String path, String strEncode) {
		int nRtn = 0;
		if (path == null) {
			return -1002;
		}

		FileInputStream fis0 = null;
		FileInputStream fis = null;
		// ファイルオープン
		try {
			
			// The first five bytes are read only to detect a byte-order mark, and the file is
			// opened again so the reader starts at its beginning. In a shorter file the unread
			// slots stay 0 and match no mark.
			fis0 = new FileInputStream(path);
			byte[] bCheck = new byte[5];
			fis0.read(bCheck);
			fis0.close();

			fis = new FileInputStream(path);

			mHasUtf8Bom = false;
	        InputStreamReader isr = null;

	        // Both byte orders of the two-byte mark select Java's UTF-16 decoder, which reads the
	        // mark to choose the byte order and does not return it as text.
	        if((bCheck[0] == (byte) (0xFF) && bCheck[1] == (byte) (0xFE)
	        		|| bCheck[0] == (byte) (0xFE) && bCheck[1] == (byte) (0xFF) ))
	        {
	        	isr = new InputStreamReader(fis,"UTF-16");
	        }
	        else
	        {
	        	// Every other file is read as UTF-8; only the three-byte UTF-8 mark sets the flag
	        	// PrintText acts on.
	        	isr = new InputStreamReader(fis,"UTF-8");
		         // BOMデータが存在するか	        	
	        	if((bCheck[0] == (byte) (0xEF) && bCheck[1] == (byte) (0xBB)
	        			&& bCheck[2] == (byte) (0xBF)))
	        	{
	        		mHasUtf8Bom = true;
	        	}
	        }

	         //テキストファイルから読み込む用のバッファード・リーダ
	         BufferedReader br = new BufferedReader(isr);

	    	
	        while (true)
	        {
	            String strLine = null;

	            // readLine strips the line terminator, whether LF, CR or CR LF.
	            strLine = br.readLine();
	            if (strLine == null)
	            {
	                break;
	            }

	            // Every line, the last included, goes out ending in one line feed: a file holding
	            // "A\r\nB" sends "A\n" then "B\n".
	            strLine = strLine + '\n';
				nRtn = this.PrintText(strLine, strEncode);				

	            // The first failed line ends the loop and its code is returned; earlier lines have
	            // already been sent.
	            if (nRtn < 0)
	            {
					break;
				}
			}

		    //ストリームを閉じる
			br.close();
			isr.close();
		    fis.close();

		}catch (IOException e) {
			// -3001 covers a missing file as well as a read failure, after which the files are closed.
			nRtn = -3001;
			try {
				if (fis0 != null) fis0.close();
				if (fis != null) fis.close();
			} catch (IOException e2) {
			}
		}
		// An empty file sends nothing and returns 0.
		return nRtn;
	}

	/**
	 * 画像をプリンターに送信し印字します。
	 *<br>
	 * このメソッドで送信される画像はロゴとして保存されません。<br>
	 *<br>
	 * @param bitmap 印字する画像（最大640×1662ピクセル）
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int PrintImage(Bitmap bitmap) {
		// Uses threshold 128 and dithering mode 2, the error-diffusion path in PrintImageLine.
		return PrintImage(bitmap,128,2);
	}

	private int PrintImage(Bitmap bitmap,int nMonochromeThreshold,int nDitherAlgo) {

		int nRtn = 0;

		if (bitmap == null) {
			return -1002;

		}

		int nWidth = bitmap.getWidth();
		int nHeight = bitmap.getHeight();

		if (nWidth > ImgWidth_Max)
		{
			return -1003;
		}
		if (nHeight > ImgHeight_Max)
		{
			return -1003;
		}

		// pixels is reused for one row at a time. gLine carries diffusion error into the next row;
		// its two extra slots let PrintImageLine write one column past each edge.
		int[] pixels = new int[nWidth];

		// ディザリング用誤差バッファ確保
		int[] gLine = new int[nWidth + 2];

		// 1ライン分のデータバイト数算出
		int nDataNum = nWidth / 8;
		// Rounds up to whole bytes: a width of 100 needs 12 full bytes plus one more, 13 in all.
		if (nDataNum * 8 < nWidth) {
			nDataNum++;
		}
		byte[] bSendData = new byte[nDataNum];	// ラスターイメージ用送信データバッファ

		// Easy Setupエラー回復方法を設定
		CmdEasySetupError(0);

		// スタンダードモード時
		if( mInPageMode == false )
		{
			// Standard mode sends the image in bands of up to 48 rows, each as a raster command
			// followed by that band's packed rows, with the lowest bit holding the leftmost pixel.
			int nEndY = 0;
			int nStY = 0;
			int nRescanCount = nHeight;

			// Example: 100 rows go out as bands of 48, 48 and 4. The byte casts are exact, since
			// the 640 width limit gives at most 80 bytes per row.
			while (nRescanCount > 0)
			{
				// 48ラインずつ送信
				int nGap = 48;
				if (nGap <= nRescanCount)
				{
					nEndY = nStY + nGap;

					// ラスターイメージコマンドの設定
					nRtn = CmdSpecialRasterImagePrint((byte) 0x01, (byte) nDataNum, (byte) nGap);
					nRescanCount -= nGap;
				} else {
					nEndY = nStY + nRescanCount;

					// ラスターイメージコマンドの設定
					nRtn = CmdSpecialRasterImagePrint((byte) 0x01, (byte) nDataNum, (byte) nRescanCount);
					nRescanCount = 0;
				}

				if (nRtn < 0) {
					return nRtn;
				}

				// ビットマップデータの送信
				nRtn = PrintImageLine(bitmap,pixels,gLine,bSendData,nDataNum,nWidth,
						                     nStY,nEndY,nMonochromeThreshold,nDitherAlgo,false);
				if (nRtn < 0) {
					return nRtn;
				}
				nStY = nEndY;
			}
			// Pauses 0.8 ms per row after the last band before anything else is sent. For example,
			// 1662 rows wait 1329 ms.
			// One row rounds down to 0 ms, which Wait would take as waiting for ever, so it is skipped.
			if ((int)(0.8*nHeight) > 0){
				Wait((int)(0.8*nHeight));
			}
		}
		else // ページモード
		{
			//  ラスターグラフィックスデータ設定                        
			nRtn = CmdGraphicsDataSet(nWidth,nHeight);

			if (nRtn < 0) {
				return nRtn;
			}

			// ビットマップの送信
			nRtn = PrintImageLine(bitmap,pixels,gLine,bSendData,nDataNum,nWidth,
						                0,nHeight,nMonochromeThreshold,nDitherAlgo,true);
			// The 30 ms pauses follow the data and the print command even when they failed, before
			// the result is checked.
			Wait(30);
			if (nRtn < 0) {
				return nRtn;
			}

			// ラスターグラフィックスデータ印刷
			nRtn = CmdGraphicsDataPrint50();
			Wait(30);
			if (nRtn < 0) {
				return nRtn;
			}

		}

		// 画像送信完了前に後続の処理が行われるのを抑止
		Wait(mSendWait);

		return nRtn;
	}


	/**
	 * 画像ファイルを読み込み、プリンターに送信し印字します。
	 *<br>
	 * このメソッドで送信される画像はロゴとして保存されません。<br>
	 *<br>
	 * @param path 画像ファイルパス
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int PrintImageFile(String path) {

		int nRtn = 0;

		if (path == null) {
			return -1002;
		}

		File fileBitmap = new File(path);

		// File.length returns 0 for a missing file, so such a path passes this size check and is
		// caught by exists() with -3001; a file over FileSize_Max returns -1005 first.
		if( fileBitmap.length() < 0 || fileBitmap.length() > FileSize_Max)
		{
			return -1005;
		}


		if (fileBitmap.exists() == false){
			return -3001;
		}

		// decodeFile returns null when the file cannot be decoded as an image, which is reported
		// as -1002.
		Bitmap bitmap = BitmapFactory.decodeFile(fileBitmap.getAbsolutePath());

		if (bitmap == null){
			return -1002;
		}

		// The decoded bitmap still has to fit PrintImage's 640 by 1662 limit.
		nRtn = PrintImage(bitmap);

		return nRtn;
	}


	/**
	 * 用紙をカットします。
	 *<br>
	 * @param cutType 0・・・フルカット 1・・・パーシャルカット
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int CutPaper(int cutType) {
		int nRtn = 0;
		byte nCut = 0;

		if (cutType == 0) {
			nCut = 0x41;
		} else if (cutType == 1) {
			nCut = 0x42;
		} else {
			return -1005;
		}

		// The fourth byte stays 0 and is sent as part of the command.
		byte[] bs = new byte[4];
		bs[0] = CHAR_GS;
		bs[1] = (byte) 0x56;
		bs[2] = nCut;

		nRtn = SendByteData(bs, bs.length);
		// The 500 ms pause follows the mSendWait pause and runs even when the send failed.
		Wait(500);
		return nRtn;
	}

	/**
	 * 紙送りせずに用紙をカットします。
	 *<br>
	 * @param cutType 0・・・フルカット 1・・・パーシャルカット
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int CutPaperNoFeed(int cutType) {
		int nRtn = 0;
		byte nCut = 0;

		if (cutType == 0) {
			nCut = 0x00;
		} else if (cutType == 1) {
			nCut = 0x01;
		} else {
			return -1005;
		}

		byte[] bBuf = new byte[] { CHAR_GS, 0x56, nCut };
		nRtn = SendByteData(bBuf, bBuf.length);
		Wait(500);
		return nRtn;
	}


	/**
	 * プリンターの給紙・カッターを動作させます。
	 *<br>
	 *@param FeedType 給紙・カッターの動作フラグ（0～3）
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int MarkFeed(int FeedType) {
		int nRtn = 0;
		byte nfn = 0;
		byte nm = 0;

		// Each type maps to a fixed pair of function and parameter bytes; only type 2 uses 0x32 as
		// its parameter.
		if (FeedType == 0)
		{
			nfn = 0x41;
			nm  = 0x30;
		} else if (FeedType == 1){
			nfn = 0x42;
			nm = 0x30;
		} else if (FeedType == 2){
			nfn = 0x43;
			nm = 0x32;
		} else if (FeedType == 3){
			nfn = 0x44;
			nm = 0x30;
		} else {
			return -1005;
		}

		// The fourth and fifth bytes hold 2, low byte first, the same as the count of bytes after
		// them.
		byte[] bs = new byte[7];
		bs[0] = CHAR_FS;
		bs[1] = (byte) 0x28;
		bs[2] = (byte) 0x4C;
		bs[3] = (byte) 0x02;
		bs[4] = (byte) 0x00;

		bs[5] = nfn;
		bs[6] = nm;


		nRtn = SendByteData(bs, bs.length);
		Wait(500);
		return nRtn;
	}

	/**
	 * バーコードを印刷します。
	 * <br>
	 * @param barcodeType 印字するバーコードのタイプ（0～8、19～25）
	 * @param code バーコードデータ
	 * @param textPos HRIの印刷位置（0～3）
	 * @param fontNo HRIのフォント（0～2）
	 * @param barWidth モジュール幅
	 * @param barHeight バーコード高さ
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int PrintBarcode(int barcodeType, String code, int textPos, int fontNo, int barWidth, int barHeight) {
		// symbolCharacters is 0 here, so type 25 fails CheckBarcodeParam with -1005 through this
		// overload.
		return PrintBarcode(barcodeType, code, textPos, fontNo, barWidth, barHeight, 0);
	}

	/**
	 * バーコードを印刷します。
	 *<br>
	 * @param barcodeType 印字するバーコードのタイプ（0～8、19～25）
	 * @param code バーコードデータ
	 * @param textPos HRIの印刷位置（0～3）
	 * @param fontNo HRIのフォント（0～2）
	 * @param barWidth モジュール幅（0～8のタイプは1～6、19～25のタイプは1～8）
	 * @param barHeight バーコード高さ（0～8のタイプは1～255、19～25のタイプは1～600）
	 * @param symbolCharacters セグメント文字数（タイプ25のみ、2～20の偶数）
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int PrintBarcode(int barcodeType, String code, int textPos, int fontNo, int barWidth, int barHeight,int symbolCharacters) {
		int nRtn = 0;
		
		// code must not be null, or getBytes throws NullPointerException.
		byte[] btCode = code.getBytes();

		// パラメータ判定
		nRtn = CheckBarcodeParam(barcodeType,code,textPos,fontNo,barWidth,barHeight,symbolCharacters);
		if( nRtn < 0 )
		{
			return nRtn;
		}

		// 文字のチェック
		nRtn = CheckCharCode( barcodeType,code );
		if( nRtn < 0 )
		{
			return nRtn;
		}

		// CODABAR はスタート・ストップ文字がなければ付加する
		// For Codabar, an 'a' is added at whichever end lacks a start or stop character (A-D or
		// a-d). CheckCharCode has already allowed those letters only in the first and last
		// positions.
		if( barcodeType == 6 )
		{
			
			if( btCode.length <= 0 )
			{
				return -1101;
			}
			else
			{
				char startChar = code.charAt(0);
				// Characters CheckCharCode passes for this type are ASCII, so the byte count
				// equals the character count and indexes the last character.
				char endChar = code.charAt(btCode.length - 1);
				
				if( (startChar < 'A' || startChar > 'D') && (startChar < 'a' || startChar > 'd') )
				{
					code = "a" + code;
				}
				if( (endChar < 'A' || endChar > 'D') && (endChar < 'a' || endChar > 'd') )
				{
					code = code + "a";
				}

				// Adding both ends can push the length past 255: 254 digits become 256 characters
				// and return -1101.
				if( code.length() < 1 || code.length() > 255)
				{
					return -1101;
				}
			}

		}

		// バイトストリームを更新
		btCode = code.getBytes();

		// 1次元バーコード
		if( barcodeType >= 0 && barcodeType <= 8 ) {
			// The type byte is barcodeType plus 0x41, so type 4 sends 0x45; the data length goes
			// in one byte, which the 255 limit in CheckBarcodeParam keeps exact.
			byte[] buf = new byte[] {
					CHAR_GS, 0x48, (byte) textPos,
					CHAR_GS, 0x66, (byte) fontNo,
					CHAR_GS, 0x77, (byte) barWidth,
					CHAR_GS, 0x68, (byte) barHeight,
					CHAR_GS, 0x6B, (byte) (barcodeType + 0x41), (byte) (btCode.length),
			};
			// バーコード印刷コマンド送信
			nRtn = SendByteData(buf, buf.length);
			if( nRtn < 0 ) { return nRtn; }
			// バーコードデータ送信
			btCode = code.getBytes();
			// The data is a second write, with its own mSendWait pause.
			nRtn = SendByteData(btCode, btCode.length);
			if( nRtn < 0 ) { return nRtn; }

		} else if(barcodeType >= 19 && barcodeType <= 25) {
		// 2次元バーコード
			byte hH = (byte)((barHeight >> 8) & 0xFF);
			// The height is sent low byte first: 600 becomes 0x58 then 0x02.
			byte hL = (byte)(barHeight & 0x00FF);

			// The HRI position is always 0 for these types whatever the caller passed, and fontNo
			// is not sent.
			textPos = 0;

			// The caller's symbolCharacters goes out for every type here; the zeroing inside
			// CheckBarcodeParam changes only that method's own copy. Type 19 sends type byte 0x54.
			byte[] buf = new byte[] {
					CHAR_GS, 0x48, (byte)textPos,
					CHAR_GS, 0x6B, (byte)(barcodeType + 0x41),
								(byte)barWidth, hL, hH,
				    						(byte) symbolCharacters,
				    						(byte) btCode.length,
			};
			// バーコード印刷コマンド送信
			nRtn = SendByteData(buf, buf.length);
			if( nRtn < 0 ) { return nRtn; }
			// バーコードデータ送信
			btCode = code.getBytes();
			nRtn = SendByteData(btCode, btCode.length);
			if( nRtn < 0 ) { return nRtn; }
		} else {
			return -1005;
		}

		return nRtn;
	}

	private int CheckBarcodeParam(int barcodeType, String code,
										int textPos, int fontNo, int barWidth, int barHeight,
										int symbolCharacters) 
	{

		int nRtn = 0;

		// セグメント文字数はタイプ25のみ有効
		if( barcodeType != 25 ){
			symbolCharacters = 0;
		}

		// 1次元の場合
		if( barcodeType >= 0 && barcodeType <= 8 ) {
			// One-dimensional types need height 1..255, width 1..6, HRI position 0..3 and font
			// 0..2; two-dimensional ones check only height 1..600 and width 1..8. Types 9 to 18
			// and anything else return -1005.
			if(barHeight < 1 || barHeight > 255  ){
				return -1005;
			}
			if(barWidth < 1 || barWidth > 6  ){
				return -1005;
			}
			if(textPos < 0 || textPos > 3  ){
				return -1005;
			}
			if(fontNo < 0 || fontNo > 2){
				return -1005;
			}

		} else if( barcodeType >= 19 && barcodeType <= 25) {
		// 2次元の場合
			if(barHeight < 1 || barHeight > 600  ){
				return -1005;
			}
			if(barWidth < 1 || barWidth > 8  ){
				return -1005;
			}
		}
		else
		{
			return -1005;
		}

		// 文字数チェック
		byte[] btCode = code.getBytes();
		// Lengths are counted in bytes of the platform default charset.
		switch (barcodeType){
			case 0: 
			case 1:
				if (btCode.length >= 11 && btCode.length <= 12) {
				} else {
					return -1101;
				}
				break;
			case 2: 
				if (btCode.length >= 12 && btCode.length <= 13) {
				} else {
					return -1101;
				}
				break;
			case 3: 
				if (btCode.length >= 7 && btCode.length <= 8) {
				} else {
					return -1101;
				}
				break;
			case 4: 
			case 6: 
			case 7: 
				if (btCode.length >= 1 && btCode.length <= 255) {
					} else {
						return -1101;
				}
				break;

			case 5: 
				// Type 5 needs an even count from 2 to 254: 10 digits pass, 11 fail with -1101.
				if( btCode.length % 2 != 0 ) {
					// 偶数桁のみサポート
					return -1101;
				} 
				else if (btCode.length >= 2 && btCode.length <= 254) {
				} else {
					return -1101;
				}
				break;

			case 8: 
				if (btCode.length >= 2 && btCode.length <= 255) {
				} else {
					return -1101;
			    }
				break;

			case 19: 
			case 20: 
			case 21: 
			case 22: 
			case 23: 
				if(btCode.length >= 13 && btCode.length <= 14) {
				} else {
					return -1101;
				}
				break;

			case 24: 
				if(btCode.length < 1 ) 
				{
					return -1101;
				}
				// Data starting with the bytes '0' and '1' may run to 74 bytes, any other data to
				// 70. Type 25 below tests the first two bytes only when there are more than two,
				// which gives the same limits.
				if(btCode.length >= 2 ) 
				{
					if( btCode[0] == 0x30 && btCode[1] == 0x31 )
					{
						if(btCode.length > 74 ) 
						{
							return -1101;
						}
					}
					else
					{
						if(btCode.length > 70 ) 
						{
							return -1101;
						}
					}
				}
				else
				{
						if(btCode.length > 70 ) 
						{
							return -1101;
						}
				}
				break;

			case 25: 
				if(btCode.length < 1 ) 
				{
					return -1101;
				}
				if(btCode.length > 2 ) 
				{
					if( btCode[0] == 0x30 && btCode[1] == 0x31 )
					{
						if(btCode.length > 74 ) 
						{
							return -1101;
						}
					}
					else
					{
						if(btCode.length > 70 ) 
						{
							return -1101;
						}
					}
				}
				else
				{
						if(btCode.length > 70 ) 
						{
							return -1101;
						}
				}

				// The segment count must be even and from 2 to 20: both 3 and 22 give -1005.
				if( symbolCharacters % 2 != 0 ) 
				{
					// 偶数のみサポート
					return -1005;
				}
				else if(symbolCharacters < 2 || symbolCharacters > 20 ) 
				{
					return -1005;
				} 

				break;

			default:				
				return -1101;
		}
		return nRtn;
	}

	// バーコードタイプごとの使用可能文字チェック
	private int CheckCharCode( int barcodeType, String code ){
		// Checks each character against the set allowed for the type and returns -1100 at the
		// first one outside it, or -1005 for a type with no set.
		int nRtn = 0;
		char codeSet = 0;

		//サポート文字の範囲チェック
		byte[] btCode = code.getBytes();
		for( int i = 0; i < btCode.length; i++ ){
			char codeChar = code.charAt(i);

			switch (barcodeType){
				case 0:
				case 1:
				case 2:
				case 3:
				case 5:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
			        if( codeChar < 0x30 || codeChar > 0x39 )
					{
						return -1100;
					}
				    break;

				case 4:
			        // An asterisk passes only at the first or last position, so "*AB*" passes and
			        // "A*B" fails.
			        if(  ((codeChar >= 0x30) && (codeChar <=  0x39)) ||		// 0-9
			             ((codeChar >= 0x41) && (codeChar <=  0x5A)) ||		// A-Z
    			         (codeChar == 0x20) ||								// (空白)
		           		 (codeChar == 0x24) ||								// $
		           		 (codeChar == 0x25) ||								// %
		           		 (codeChar == 0x2B) ||								// +
		           		 (codeChar == 0x2D) ||								// -
		           		 (codeChar == 0x2E) ||								// .
		           		 (codeChar == 0x2F) ||								// /
		           		 ((codeChar == 0x2A) && 
		           				(i == 0 || i == ( btCode.length -1) ) ) 	// *（先頭、または末尾のみ使用可）
			           )
					{
						// 0～9、A～Z、$ + - . / % * (先頭・末尾のみ) スペース
					}
					else
					{
						return -1100;
					}
				    break;

				case 6:
			        if(  ((codeChar >= 0x30) && (codeChar <=  0x39)) ||		// 0-9
    			         (codeChar == 0x24) ||								// $
		           		 (codeChar == 0x2B) ||								// +
		           		 (codeChar == 0x2D) ||								// -
		           		 (codeChar == 0x2E) ||								// .
		           		 (codeChar == 0x2F) ||								// /
		           		 (codeChar == 0x3A) ||								// :
		           		 ((i == 0 || i == (btCode.length - 1)) &&
		           			 (((codeChar >= 0x41) && (codeChar <=  0x44)) ||	// A-D
		           			  ((codeChar >= 0x61) && (codeChar <=  0x64))))		// a-d
		           		 )
					{
						// 0～9、$ + - . / :、先頭・末尾のみA～D、a～d
					}
					else
					{
						return -1100;
					}

				    break;

				case 7:
					// char is unsigned in Java, so only the upper bound can fail: anything above
					// 0x7F.
					if( codeChar < 0x00 || codeChar > 0x7f )
					{
						return -1100;
					}
					break;

				case 8:
					// The first two characters pick the set: '{' then A, B or C. codeSet lives
					// outside the loop so that choice applies to every later character: A allows
					// 0x00 to '_', B allows 0x20 to 0x7F, and C allows 0x00 to 'c'. "{B12" passes;
					// "{D12" fails at the second character.
					if( i == 0)
					{
						if( codeChar != '{' )
						{
							return -1100;
						}
					}
					else if( i == 1)
					{
						if( codeChar != 'A' && codeChar != 'B' && codeChar != 'C' )
						{
							return -1100;
						}
						codeSet = codeChar;
					}
					else
					{
						if( codeSet == 'A' )
						{
							if( codeChar < 0x00 || codeChar > '_' ) 
							{
								return -1100;
							}
						}
						else if( codeSet == 'B' )
						{
							if( codeChar <0x20 || codeChar > 0x7f )
							{
								return -1100;
							}
						}
						else
						{
							if( codeChar < 0x0 || codeChar > 'c' )
							{
								return -1100;
							}
						}

					}

			        break;

				case 24:
				case 25:
			        if(  ((codeChar >= 0x30) && (codeChar <=  0x39)) ||		// 0-9
			             (	(codeChar >= 0x41) && (codeChar <=  0x5A))||	// A-Z
			             (	(codeChar >= 0x61) && (codeChar <=  0x7A))||	// a-z
			        	
    			         (codeChar == 0x21) ||								// !
    			         (codeChar == 0x22) ||								// "
		           		 ((codeChar >=  0x25) && (codeChar <=  0x2F)) ||	// %&'()*+,-./
		           		 ((codeChar >=  0x3A) && (codeChar <=  0x3F)) ||	// :;<=>?
		           		 (codeChar == 0x5F) ||								// _
		           		 (codeChar == 0x20) 								// 空白
		           		 )
					{
						// 0～9、A～Z、a～z、記号
					}
					else if( codeChar == CHAR_ESC )
					{
						// An ESC may not be last and must be followed by '1'; that '1' is then
						// checked on the next pass as an ordinary digit.
						if( i == (btCode.length - 1) )
						{
							return -1100;
						}

						char nextChar = code.charAt(i + 1);
						if( nextChar != '1' )
						{
							// ESCの後は '1' のみ
							return -1100;
						}

					}
					else
					{
						return -1100;
					}

			        break;

				default:
					return -1005;
			}

		}

		return nRtn;

	}

	// 2次元シンボルを印字する
	private int PrintBarcode2D(String code, int cellWidth) {
		if( cellWidth < 1 || cellWidth > 16 ){
			return -1005;
		}

		byte[] destStream = new byte[1];
		try {
			// Shift_JIS is tried first; if the runtime lacks it, the default charset is used.
			destStream = code.getBytes("SJIS");
		} catch (UnsupportedEncodingException e) {
			destStream = code.getBytes();
		}

		// The fixed commands take 24 bytes, so the 1024 spare bytes always leave room.
		ByteBuffer data = ByteBuffer.allocate(destStream.length + 1024);

		// セルサイズ設定
		byte[] bs = new byte[8];
		bs[0] = CHAR_GS;
		bs[1] = (byte) 0x28;
		bs[2] = (byte) 0x6B;
		bs[3] = (byte) 0x03;
		bs[4] = (byte) 0x00;
		bs[5] = (byte) 0x31;
		bs[6] = (byte) 0x43;
		bs[7] = (byte) cellWidth;
		data.put(bs);

		// データアップロード
		int destLen = destStream.length;
		// The length field is the data length plus 3, the count of bytes placed between it and the
		// data, split low byte first: 300 data bytes give 303, so btL 47 and btH 1.
		byte btH = (byte) ((destLen + 3) / 256);
		byte btL = (byte) ((destLen + 3) % 256);

		byte[] bsu = new byte[] { CHAR_GS, 0x28, 0x6B, btL, btH, 0x31, 0x50, 0x30 };
		data.put(bsu);

		// シンボルデータ
		data.put(destStream);

		// シンボル印刷
		byte[] bs1 = new byte[8];
		bs1[0] = CHAR_GS;
		bs1[1] = (byte) 0x28;
		bs1[2] = (byte) 0x6B;
		bs1[3] = (byte) 0x03;
		bs1[4] = (byte) 0x00;
		bs1[5] = (byte) 0x31;
		bs1[6] = (byte) 0x51;
		bs1[7] = (byte) 0x30;
		data.put(bs1);

		// flip sets the limit to the bytes written, so buf receives exactly the assembled
		// commands.
		data.flip();
		byte[] buf = new byte[data.limit()];
		data.get(buf);

		int nRtn = SendByteData(buf, buf.length);
		return nRtn;
	}

	/**
	 * PDF417 を印字します。
	 *<br>
	 * @param code バーコードデータ
	 * @param moduleWidth モジュールの幅（1～8）
	 * @param moduleHeight モジュールの高さ（1～8）
	 * @param cols データ列数（0～30）
	 * @param rows データ行数（0、3～90）
	 * @param option オプション（0～1）
	 * @return int エラーを通知するInteger値
	 *<br>
	 * （データ列数＊データ行数）≦928<br>
	 */
	public int PrintPdf417(String code, int moduleWidth, int moduleHeight, int cols, int rows, int option) {
		// Uses error-correction level 1.
		return PrintPdf417(code , moduleWidth , moduleHeight , cols , rows , option, 1);
	}

	/**
	 * PDF417 を印字します。
	 *<br>
	 * @param code バーコードデータ
	 * @param moduleWidth モジュールの幅（1～8）
	 * @param moduleHeight モジュールの高さ（1～8）
	 * @param cols データ列数（0～30）
	 * @param rows データ行数（0、3～90）
	 * @param option オプション（0～1）
	 * @param eccLevel 誤り訂正レベル（0～8、0は1として扱う）
	 * @return int エラーを通知するInteger値
	 *<br>
	 * （データ列数＊データ行数）≦928<br>
	 */
	public int PrintPdf417(String code, int moduleWidth, int moduleHeight, int cols, int rows, int option, int eccLevel) {
		int nRtn = 0;

		byte[] btCode = new byte[1];

		try {
			// ISO-8859-1 gives one byte per character and turns characters it cannot encode into
			// '?', so the 2710 limit counts characters.
			btCode = code.getBytes("iso-8859-1");

		} catch (UnsupportedEncodingException e) {
			btCode = code.getBytes();
		}
		// データサイズチェック
		if( btCode.length > 2710)
		{
			return -1101;
		}

		if( moduleWidth < 1 || moduleWidth > 8 ){
			return -1005;
		}

		if( moduleHeight < 1 || moduleHeight > 8 ){
			return -1005;
		}

		if( cols < 0 || cols > 30 ){
			return -1005;
		}

		// Rows must be 0 or 3..90, so 1 and 2 are rejected.
		if( (rows >= 3 && rows <= 90) || rows == 0 ){

		} else {
			return -1005;
		}

		if(  option < 0 || option > 1  ){
			return -1005;
		}

		if(eccLevel < 0 || eccLevel > 8 ){
			return -1005;
		}
		if( eccLevel == 0){
			eccLevel = 1;
		}

		// Checked after each range: 30 columns by 31 rows is 930 and fails, while 0 columns passes
		// with any row count.
		if(cols * rows > 928){
			return -1005;
		}

		byte[] destStream = new byte[1];
		try {

			destStream = code.getBytes("iso-8859-1");

		} catch (UnsupportedEncodingException e) {
			destStream = code.getBytes();
		}

		ByteBuffer data = ByteBuffer.allocate(destStream.length + 1024);

		// データカラム数
		byte[] bs = new byte[8];
		bs[0] = CHAR_GS;
		bs[1] = (byte) 0x28;
		bs[2] = (byte) 0x6B;
		bs[3] = (byte) 0x03;
		bs[4] = (byte) 0x00;
		bs[5] = (byte) 0x30;
		bs[6] = (byte) 0x41;
		bs[7] = (byte) cols;
		data.put(bs);

		// データ行数
		byte[] bs1 = new byte[8];
		bs1[0] = CHAR_GS;
		bs1[1] = (byte) 0x28;
		bs1[2] = (byte) 0x6B;
		bs1[3] = (byte) 0x03;
		bs1[4] = (byte) 0x00;
		bs1[5] = (byte) 0x30;
		bs1[6] = (byte) 0x42;
		bs1[7] = (byte) rows;
		data.put(bs1);

		// モジュール幅
		byte[] bs2 = new byte[8];
		bs2[0] = CHAR_GS;
		bs2[1] = (byte) 0x28;
		bs2[2] = (byte) 0x6B;
		bs2[3] = (byte) 0x03;
		bs2[4] = (byte) 0x00;
		bs2[5] = (byte) 0x30;
		bs2[6] = (byte) 0x43;
		bs2[7] = (byte) moduleWidth;
		data.put(bs2);

		// モジュール高さ
		byte[] bs3 = new byte[8];
		bs3[0] = CHAR_GS;
		bs3[1] = (byte) 0x28;
		bs3[2] = (byte) 0x6B;
		bs3[3] = (byte) 0x03;
		bs3[4] = (byte) 0x00;
		bs3[5] = (byte) 0x30;
		bs3[6] = (byte) 0x44;
		bs3[7] = (byte) moduleHeight;
		data.put(bs3);

		// 誤り訂正レベル
		byte[] bs4 = new byte[9];
		bs4[0] = CHAR_GS;
		bs4[1] = (byte) 0x28;
		bs4[2] = (byte) 0x6B;
		bs4[3] = (byte) 0x04;
		bs4[4] = (byte) 0x00;
		bs4[5] = (byte) 0x30;
		bs4[6] = (byte) 0x45;
		bs4[7] = (byte) 0x30;
		// The level goes out as an ASCII digit: level 3 becomes '3'.
		bs4[8] = (byte) (eccLevel + 0x30);
		data.put(bs4);

		// オプション
		byte[] bs5 = new byte[8];
		bs5[0] = CHAR_GS;
		bs5[1] = (byte) 0x28;
		bs5[2] = (byte) 0x6B;
		bs5[3] = (byte) 0x03;
		bs5[4] = (byte) 0x00;
		bs5[5] = (byte) 0x30;
		bs5[6] = (byte) 0x46;
		bs5[7] = (byte) option;
		data.put(bs5);

		// データアップロード

		int destLen = destStream.length;
		// With at most 2710 data bytes the field reaches 2713, which two bytes hold.
		byte btH = (byte) ((destLen + 3) / 256);
		byte btL = (byte) ((destLen + 3) % 256);

		byte[] bsu = new byte[] { CHAR_GS, 0x28, 0x6B, btL, btH, 0x30, 0x50, 0x30 };
		data.put(bsu);

		// シンボルデータ
		data.put(destStream);

        // シンボル印刷指定
        byte[] bs6 = new byte[8];
		bs6[0] = CHAR_GS;
		bs6[1] = (byte) 0x28;
		bs6[2] = (byte) 0x6B;
		bs6[3] = (byte) 0x03;
		bs6[4] = (byte) 0x00;
		bs6[5] = (byte) 0x30;
		bs6[6] = (byte) 0x52;
		bs6[7] = (byte) 0x30;
        data.put(bs6);

        // シンボル印刷
        byte[] bs7 = new byte[8];
		bs7[0] = CHAR_GS;
		bs7[1] = (byte) 0x28;
		bs7[2] = (byte) 0x6B;
		bs7[3] = (byte) 0x03;
		bs7[4] = (byte) 0x00;
		bs7[5] = (byte) 0x30;
		bs7[6] = (byte) 0x51;
		bs7[7] = (byte) 0x30;
        data.put(bs7);

        // 印刷
        data.flip();
        byte[] buf = new byte[data.limit()];
        data.get(buf);

        // バーコード印刷コマンド送信
        nRtn = SendByteData(buf, buf.length);

        return nRtn;


	}

	/**
	 * QRcode を印字します。
	 *<br>
	 * @param code バーコードデータ
	 * @param model モデル（0～2）
	 * @param cellSize セルサイズ（1～16）
	 * @param binaryMode true: ISO-8859-1で変換 false: SJISで変換
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int PrintQrCode(String code, int model, int cellSize, boolean binaryMode) {
		// Uses error-correction level 1.
		return PrintQrCode(code, model, cellSize, binaryMode, 1);
	}

	/**
	 * QRcode を印字します。
	 *<br>
	 * @param code バーコードデータ
	 * @param model モデル（0～2）
	 * @param cellSize セルサイズ（1～16）
	 * @param binaryMode true: ISO-8859-1で変換 false: SJISで変換
	 * @param eccLevel 誤り訂正レベル（0～4、0は1として扱う）
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int PrintQrCode(String code, int model, int cellSize, boolean binaryMode, int eccLevel) {
		int nRtn = 0;
		// データサイズチェック
		byte[] btCode = code.getBytes();

		if( model < 0 || model > 2 ){
				return -1005;
		}

		// バーコードデータ長判定
		switch( model ){
			// The limits are counted in default-charset bytes of code.
			case 0:
				if (btCode.length > 1167 ) {
					return -1101;
				}
				break;
			case 1:
				if (btCode.length > 7089 ) {
					return -1101;
				}
				break;
			case 2:
				if (btCode.length > 35 ) {
					return -1101;
				}
				break;
			default:
				return -1005;

		}

		if(cellSize < 1 || cellSize > 16 ){
			return -1005;
		}


		if( eccLevel < 0 || eccLevel > 4 ){
			return -1005;
		}
		if( eccLevel == 0){
			eccLevel = 1;
		}

		// Model 2 also rejects level 4, checked after level 0 has become 1.
		if( (model == 2) && (eccLevel == 4)){
			return -1005;
		}

		byte[] destStream = new byte[1];
		try {

			if(binaryMode){
				destStream = code.getBytes("iso-8859-1");
			}
			else
			{
				destStream = code.getBytes("SJIS");
			}

		} catch (UnsupportedEncodingException e) {
			destStream = code.getBytes();
		}

		ByteBuffer data = ByteBuffer.allocate(destStream.length + 1024);

		// モデル設定
		byte[] bs = new byte[9];
		bs[0] = CHAR_GS;
		bs[1] = (byte) 0x28;
		bs[2] = (byte) 0x6B;
		bs[3] = (byte) 0x04;
		bs[4] = (byte) 0x00;
		bs[5] = (byte) 0x31;
		bs[6] = (byte) 0x41;
		// Model 0 sends 0x31, model 1 sends 0x32 and model 2 sends 0x33.
		bs[7] = (byte) (0x31+ model);
		data.put(bs);

		// セルサイズ設定
		byte[] bs1 = new byte[8];
		bs1[0] = CHAR_GS;
		bs1[1] = (byte) 0x28;
		bs1[2] = (byte) 0x6B;
		bs1[3] = (byte) 0x03;
		bs1[4] = (byte) 0x00;
		bs1[5] = (byte) 0x31;
		bs1[6] = (byte) 0x43;
		bs1[7] = (byte) cellSize;
		data.put(bs1);

		// 誤り訂正レベルの選択
		byte[] bs2 = new byte[8];
		bs2[0] = CHAR_GS;
		bs2[1] = (byte) 0x28;
		bs2[2] = (byte) 0x6B;
		bs2[3] = (byte) 0x03;
		bs2[4] = (byte) 0x00;
		bs2[5] = (byte) 0x31;
		bs2[6] = (byte) 0x45;
		// Level 1 sends 0x30 and level 4 sends 0x33.
		bs2[7] = (byte) (eccLevel + 0x2F);
		data.put(bs2);

		// データアップロード

		int destLen = destStream.length;
		// The largest model-1 payload, 7089 bytes, gives 7092: btH 27 and btL 180.
		byte btH = (byte) ((destLen + 3) / 256);
		byte btL = (byte) ((destLen + 3) % 256);

		byte[] bsu = new byte[] { CHAR_GS, 0x28, 0x6B, btL, btH, 0x31, 0x50, 0x30 };
		data.put(bsu);

		// シンボルデータ
		data.put(destStream);

        // シンボル印刷指定
        byte[] bs3 = new byte[8];
		bs3[0] = CHAR_GS;
		bs3[1] = (byte) 0x28;
		bs3[2] = (byte) 0x6B;
		bs3[3] = (byte) 0x03;
		bs3[4] = (byte) 0x00;
		bs3[5] = (byte) 0x31;
		bs3[6] = (byte) 0x52;
		bs3[7] = (byte) 0x30;
        data.put(bs3);

        // シンボル印刷
        byte[] bs4 = new byte[8];
		bs4[0] = CHAR_GS;
		bs4[1] = (byte) 0x28;
		bs4[2] = (byte) 0x6B;
		bs4[3] = (byte) 0x03;
		bs4[4] = (byte) 0x00;
		bs4[5] = (byte) 0x31;
		bs4[6] = (byte) 0x51;
		bs4[7] = (byte) 0x30;
        data.put(bs4);

        // 印刷
        data.flip();
        byte[] buf = new byte[data.limit()];
        data.get(buf);

        // バーコード印刷コマンド送信
        nRtn = SendByteData(buf, buf.length);

        return nRtn;


	}

	/**
	 * MaxiCode を印字します。
	 * <br>
	 * @param code バーコードデータ
	 * @param mode モード（2～5）
	 * @return int エラーを通知するInteger値
	 *<br>
	 * モード2、3の場合、先頭7文字に英字は使用できません。<br>
	 */
	public int PrintMaxiCode(String code, int mode) {
		// Modes 2 and 3 allow no letters in the first 7 characters. A NUL, followed by at least six
		// characters, then closes a leading field: mode 2 needs 7..15 letter-free characters before
		// it, and mode 3 exactly 12 letters or digits. Failing the field rules gives -1100.
		int nRtn = 0;

		if( mode < 2 || mode > 5 )
		{
			return -1005;
		}

		// データサイズチェック
		byte[] btCode = new byte[1];

		try {
			btCode = code.getBytes("iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			btCode = code.getBytes();
		}

		boolean isAlphaNumeric = false;
		int codePos = 0;

		// MODE2、3は先頭7文字に英字不可
		if( mode == 2 || mode == 3 )
		{
			// Stops at 7 or at the end of shorter data, leaving codePos where the next check
			// resumes; a letter here gives -1005, not the -1100 used by the later field checks.
			for( codePos = 0; codePos < 7 && codePos < btCode.length; codePos++)
			{
				char codeChar = code.charAt(codePos);
				if(Character.isLetter(codeChar)){
					return -1005;
				}
			}
		}
		
		// MODE2の場合、区切り文字までの桁数をチェック
		if( mode == 2 )
		{
			// Searches on for a NUL while at least six characters remain after the position,
			// leaving codePos on it. Example: nine digits, a NUL and six more characters make 16;
			// the NUL is found at index 9, which lies within 7..15.
			for( ; codePos < btCode.length - 6; codePos++)
			{
				char codeChar = code.charAt(codePos);
				if(Character.isLetter(codeChar)){
					return -1100;
				}
				if(codeChar == 0x00){
					break;
				}
			}

			// No NUL in range, meaning none or one with fewer than six characters after it, gives
			// -1100.
			if( codePos >= btCode.length - 6 )
			{
				return -1100;
			}
	
			if( codePos < 7 || codePos > 15 )
			{
				return -1100;
			}
		}

		// MODE3の場合、区切り文字までの桁数をチェック
		if( mode == 3 )
		{
			// The field must end at index 12. Its first seven characters are already known not to
			// be letters, so they must be digits, and the next five letters or digits.
			for( ; codePos < btCode.length - 6; codePos++)
			{
				char codeChar = code.charAt(codePos);
				if(codeChar == 0x00){
					break;
				}
				if(!Character.isLetterOrDigit(codeChar)){
					return -1100;
				}
			}

			if( codePos >= btCode.length - 6 )
			{
				return -1100;
			}
	
			if( codePos != 12 )
			{
				return -1100;
			}
		}


		// アルファベットが入力されているかチェック
		if( mode == 2 || mode == 3 )
		{
			// Skips the NUL and scans the rest for letters, where modes 4 and 5 scan the whole
			// string; any letter selects the lower size limit below.
			codePos++;
			for( ; codePos < btCode.length; codePos++)
			{
				char codeChar = code.charAt(codePos);
				if(Character.isLetter(codeChar)){
					isAlphaNumeric = true;
				}
			}
		}
		else
		{
			for( codePos = 0; codePos < btCode.length; codePos++)
			{
				char codeChar = code.charAt(codePos);
				if(Character.isLetter(codeChar)){
					isAlphaNumeric = true;
				}
			}
		}

		// バーコードデータ長判定
		switch( mode ){
			// Limits apply to the whole ISO-8859-1 data, leading field included: 123 or 84 bytes
			// for modes 2 and 3, 138 or 93 for mode 4, 113 or 77 for mode 5, the lower one when a
			// letter was found.
			case 2:
			case 3:
				if( isAlphaNumeric == false)
				{
					if (btCode.length > 123 ) {
						return -1005;
					}
				}
				else
				{
					if (btCode.length > 84 ) {
						return -1005;
					}
				}
				break;
			case 4:
				if( isAlphaNumeric == false) 
				{
					if (btCode.length > 138 ) {
						return -1005;
					}
				}
				else
				{
					if (btCode.length > 93 ) {
						return -1005;
					}
				}
				break;
			case 5:
				if (isAlphaNumeric == false) 
				{
					if (btCode.length > 113 ) {
						return -1005;
					}
				}
				else
				{
					if (btCode.length > 77 ) {
						return -1005;
					}
				}
				break;
			default:
				return -1005;

		}

		byte[] destStream = new byte[1];

		try {
			destStream = code.getBytes("iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			destStream = code.getBytes();
		}

		ByteBuffer data = ByteBuffer.allocate(destStream.length + 1024);

		// モード設定
		byte[] bs = new byte[8];
		bs[0] = CHAR_GS;
		bs[1] = (byte) 0x28;
		bs[2] = (byte) 0x6B;
		bs[3] = (byte) 0x03;
		bs[4] = (byte) 0x00;
		bs[5] = (byte) 0x32;
		bs[6] = (byte) 0x41;
		// The mode goes out as an ASCII digit: mode 4 becomes '4'.
		bs[7] = (byte) (mode + 0x30);
		data.put(bs);


		// データアップロード

		int destLen = destStream.length;
		byte btH = (byte) ((destLen + 3) / 256);
		byte btL = (byte) ((destLen + 3) % 256);

		byte[] bsu = new byte[] { CHAR_GS, 0x28, 0x6B, btL, btH, 0x32, 0x50, 0x30 };
		data.put(bsu);

		// シンボルデータ
		data.put(destStream);

        // シンボル印刷指定
        byte[] bs2 = new byte[8];
		bs2[0] = CHAR_GS;
		bs2[1] = (byte) 0x28;
		bs2[2] = (byte) 0x6B;
		bs2[3] = (byte) 0x03;
		bs2[4] = (byte) 0x00;
		bs2[5] = (byte) 0x32;
		bs2[6] = (byte) 0x52;
		bs2[7] = (byte) 0x30;
        data.put(bs2);

        // シンボル印刷
        byte[] bs3 = new byte[8];
		bs3[0] = CHAR_GS;
		bs3[1] = (byte) 0x28;
		bs3[2] = (byte) 0x6B;
		bs3[3] = (byte) 0x03;
		bs3[4] = (byte) 0x00;
		bs3[5] = (byte) 0x32;
		bs3[6] = (byte) 0x51;
		bs3[7] = (byte) 0x30;
        data.put(bs3);

        // 印刷
        data.flip();
        byte[] buf = new byte[data.limit()];
        data.get(buf);

        // バーコード印刷コマンド送信
        nRtn = SendByteData(buf, buf.length);

        return nRtn;


	}

	/**
	 * Data Matrix を印字します。
	 *<br>
	 * @param code バーコードデータ
	 * @param x 列数（y が0の場合は正方形シンボルのサイズ）
	 * @param y 行数（0・・・正方形、8、12、16・・・長方形）
	 * @param cellSize セルサイズ（0～16、長方形の場合は1～16）
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int PrintDataMatrix(String code, int x, int y, int cellSize) {
		int nRtn = 0;

		// 48 marks a square symbol and becomes 49 for a rectangle.
		int mode = 48;

		byte[] btCode = new byte[1];

		try {
			btCode = code.getBytes("iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			btCode = code.getBytes();
		}

		// Square symbols accept cell size 0; rectangles require 1..16 below.
		if( cellSize < 0 || cellSize > 16 ){
			return -1005;
		}

		if (btCode.length > 3116 ) {
			return -1101;
		}

		// x must be 0 or a listed size, and y then takes its value, so x 0 sends 0 twice and x 24
		// sends 24 twice.
		if( y == 0 )
		{
			// 正方形
			if( x != 0 && x != 10 && x != 12 && x != 14
					 && x != 16 && x != 18 && x != 20 && x != 22
					 && x != 24 && x != 26 && x != 32 && x != 36
					 && x != 40 && x != 44 && x != 48 && x != 52
					 && x != 64 && x != 72 && x != 80 && x != 88
					 && x != 96 && x != 104 && x != 120 && x != 132
					 && x != 144 )
			{
				return -1005;
			}

			y = x;
		}
		else
		{
			// 長方形
			mode = 49;
			// Each row count allows two column counts: 8 with 18 or 32, 12 with 26 or 36, 16 with
			// 36 or 48; anything else returns -1005.
			if( y == 8 )
			{
				if( x != 18 && x != 32 )
				{
					return -1005;
				}
			}
			else if( y == 12 )
			{
				if( x != 26 && x != 36 )
				{
					return -1005;
				}
			}
			else if( y == 16 )
			{
				if( x != 36 && x != 48 )
				{
					return -1005;
				}
			}
			else
			{
				return -1005;
			}
			
			if(cellSize < 1 || cellSize > 16 ){
				return -1005;
			}

		}

		byte[] destStream = new byte[1];
		try {

				destStream = code.getBytes("iso-8859-1");

		} catch (UnsupportedEncodingException e) {
			destStream = code.getBytes();
		}

		ByteBuffer data = ByteBuffer.allocate(destStream.length + 1024);

		// モード・シンボルサイズ設定
		byte[] bs = new byte[10];
		bs[0] = CHAR_GS;
		bs[1] = (byte) 0x28;
		bs[2] = (byte) 0x6B;
		bs[3] = (byte) 0x05;
		bs[4] = (byte) 0x00;
		bs[5] = (byte) 0x39;
		bs[6] = (byte) 0x41;
		bs[7] = (byte) mode;
		// Every accepted size is at most 144, so each fits in one byte.
		bs[8] = (byte) x;
		bs[9] = (byte) y;
		data.put(bs);


		// セルサイズ指定
		byte[] bs1 = new byte[8];
		bs1[0] = CHAR_GS;
		bs1[1] = (byte) 0x28;
		bs1[2] = (byte) 0x6B;
		bs1[3] = (byte) 0x03;
		bs1[4] = (byte) 0x00;
		bs1[5] = (byte) 0x39;
		bs1[6] = (byte) 0x43;
		bs1[7] = (byte) cellSize;
		data.put(bs1);


		// データアップロード

		int destLen = destStream.length;
		byte btH = (byte) ((destLen + 3) / 256);
		byte btL = (byte) ((destLen + 3) % 256);

		byte[] bsu = new byte[] { CHAR_GS, 0x28, 0x6B, btL, btH, 0x39, 0x50, 0x30 };
		data.put(bsu);

		// シンボルデータ
		data.put(destStream);

        // シンボル印刷指定
        byte[] bs2 = new byte[8];
		bs2[0] = CHAR_GS;
		bs2[1] = (byte) 0x28;
		bs2[2] = (byte) 0x6B;
		bs2[3] = (byte) 0x03;
		bs2[4] = (byte) 0x00;
		bs2[5] = (byte) 0x39;
		bs2[6] = (byte) 0x52;
		bs2[7] = (byte) 0x30;
        data.put(bs2);

        // シンボル印刷
        byte[] bs3 = new byte[8];
		bs3[0] = CHAR_GS;
		bs3[1] = (byte) 0x28;
		bs3[2] = (byte) 0x6B;
		bs3[3] = (byte) 0x03;
		bs3[4] = (byte) 0x00;
		bs3[5] = (byte) 0x39;
		bs3[6] = (byte) 0x51;
		bs3[7] = (byte) 0x30;
        data.put(bs3);

        // 印刷
        data.flip();
        byte[] buf = new byte[data.limit()];
        data.get(buf);

        // バーコード印刷コマンド送信
        nRtn = SendByteData(buf, buf.length);

        return nRtn;

	}


	/**
	 * ページモードに移行します。
	 *<br>
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int SetPageMode() {
		// The flag changes before the send and stays set even if it fails, so PrintImage then
		// takes the page-mode path.
		mInPageMode = true;
		byte[] bBuf1 = new byte[] { CHAR_ESC,0x4C,}; // <ESC> L ページモード
		return SendByteData(bBuf1, bBuf1.length);
	}

	/**
	 * スタンダードモードに移行します。
	 *<br>
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int SetStandardMode() {
		// As in SetPageMode, the flag changes whether or not the send succeeds.
		mInPageMode = false;
		byte[] bBuf1 = new byte[] { CHAR_ESC,0x53}; // <ESC> S スタンダードモード
		return SendByteData(bBuf1, bBuf1.length);
	}

	/**
	 * ページモード中の印字領域を設定します。
	 *<br>
	 * @param left 左位置（0～65535）
	 * @param top 上位置（0～65535）
	 * @param width 幅（0～65535）
	 * @param height 高さ（0～3324）
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int SetPageArea(int left, int top, int width, int height) {
		if( left < 0 || left > 65535 ) 
		{ 
			return -1005; 
		}
		if( top < 0 || top > 65535 ) 
		{ 
			return -1005; 
		}
		if( width < 0 || width > 65535 ) 
		{ 
			return -1005; 
		}
		if( height < 0 || height > 3324 ) 
		{ 
			return -1005; 
		}

		
		// Each value is split low byte first: a width of 640 sends 0x80 then 0x02.
		byte[] bt = new byte[] { CHAR_ESC, 0x57,
				(byte) (left % 256), (byte) (left / 256),
				(byte) (top % 256), (byte) (top / 256),
				(byte) (width % 256), (byte) (width / 256),
				(byte) (height % 256), (byte) (height / 256) };

		int nRtn = SendByteData(bt, bt.length);

		return nRtn;
	}

	/**
	 * ページモードのバッファを印字します。
	 *<br>
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int PrintPage() {

		byte[] bBuf1 = new byte[] { CHAR_ESC,CHAR_FF,};
		return SendByteData(bBuf1, bBuf1.length);

	}

	/**
	 * ページモードのバッファを破棄します。
	 *<br>
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int CancelPage() {
		// A single byte; mInPageMode is left unchanged.
		byte[] bBuf1 = new byte[] { CHAR_CAN,};
		return SendByteData(bBuf1, bBuf1.length);
	}

	/**
	 * ページモード中の印字方向を設定します。
	 *<br>
	 * @param direction 印字方向（0～3）
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int SetPageDirection(int direction) {

		if (direction < 0 || direction > 3) {
			return -1005;
		}

		byte[] bBuf1 = new byte[] { CHAR_ESC, 0x54, (byte) (direction), };
		int nRtn = SendByteData(bBuf1, bBuf1.length);

		return nRtn;
	}

	/**
	 * 横方向の印刷位置を設定します。
	 *<br>
	 * @param isAbsolute true:絶対値（0～32767） false:相対値（-32768～32767）
	 * @param pos 位置
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int SetLeftPos(boolean isAbsolute, int pos) {
		
		if( isAbsolute == true )
		{
			if( pos < 0 || pos > 32767 ) { return -1005; } 
		}
		else
		{
			if( pos < -32768 || pos > 32767 ) { return -1005; } 
		}

		// 負の値は16ビットの符号なし値に読み替え
		if( pos < 0 )
		{
			// Adding 65536 gives the 16-bit two's-complement form: -300 becomes 65236, sent as
			// 0xD4 then 0xFE, and -1 becomes 0xFF, 0xFF.
			pos += 65536; // &H10000;
		}

		byte btH = (byte) (pos / 256);
		byte btL = (byte) (pos % 256);

		// The same command bytes serve both position methods; ESC here and GS in SetTopPos tell
		// the horizontal and vertical commands apart.
		byte btCmd;
		if( isAbsolute == true )
		{
			btCmd = 0x24;
		}
		else
		{
			btCmd = 0x5C;
		}

		byte[] bBuf1 = new byte[] { CHAR_ESC, btCmd, btL, btH,	};

		int nRtn = SendByteData(bBuf1, bBuf1.length);

		return nRtn;
	}

	/**
	 * 縦方向の印刷位置を設定します。
	 *<br>
	 * @param isAbsolute true:絶対値（0～32767） false:相対値（-32768～32767）
	 * @param pos 位置
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int SetTopPos(boolean isAbsolute, int pos) {
		// Checks and the 16-bit conversion match SetLeftPos; only the leading byte differs.
		if( isAbsolute == true )
		{
			if( pos < 0 || pos > 32767 ) { return -1005; } 
		}
		else
		{
			if( pos < -32768 || pos > 32767 ) { return -1005; } 
		}

		// 負の値は16ビットの符号なし値に読み替え
		if( pos < 0 )
		{
			pos += 65536; // &H10000;
		}

		byte btH = (byte) (pos / 256);
		byte btL = (byte) (pos % 256);

		byte btCmd;
		if( isAbsolute == true )
		{
			btCmd = 0x24;
		}
		else
		{
			btCmd = 0x5C;
		}

		byte[] bBuf1 = new byte[] { CHAR_GS, btCmd, btL, btH, };

		int nRtn = SendByteData(bBuf1, bBuf1.length);

		return nRtn;
	}

	/**
	 * PrintImage passes 0x01 as bPos, the row width in bytes and the band's row count, each of
	 * which fits in one byte under its limits.
	 */
	private int CmdSpecialRasterImagePrint(byte bPos, byte bSizeX, byte bSizeY) {

		byte[] bBuf = new byte[] { CHAR_GS, 0x65, 0x76, bPos, bSizeX, bSizeY };
		return SendByteData(bBuf, bBuf.length);
	}

	/**
	 * The length counts the packed rows plus the ten bytes after it up to the height. For 640 by
	 * 1662: 80 times 1662 plus 10 is 132970, sent low byte first as 0x6A, 0x07, 0x02, 0x00.
	 */
	private int CmdGraphicsDataSet(int nWidth,int nHeight) {

		// データ量計算
		int nSize = (((nWidth + 7) / 8) * nHeight) + 10;

		// データ長作成
	    byte bSize1 = (byte)(nSize & 0xff);
		byte bSize2 = (byte)((nSize >> 8) & 0xff);
		byte bSize3 = (byte)((nSize >> 16) & 0xff);
		byte bSize4 = (byte)((nSize >> 24) & 0xff);

		// サイズ作成
		byte bWidth1 = (byte)(nWidth & 0xff);
		// No mask is needed on the high bytes, since PrintImage keeps width and height far below
		// 65536.
		byte bWidth2 = (byte)((nWidth >> 8));
		byte bHeight1 = (byte)(nHeight & 0xff);
		byte bHeight2 = (byte)((nHeight >> 8));

		byte[] bBuf = new byte[] {
			// 先頭             長さ
			   CHAR_GS,0x38,0x4C,  bSize1, bSize2, bSize3, bSize4,
			// 機能コードとパラメータ
			   0x30, 0x70,  0x30,  0x01,   0x01,    0x31,
			// 横px、縦px
			   bWidth1, bWidth2,   bHeight1, bHeight2,

		};

		return SendByteData(bBuf, bBuf.length );

	}

	/**
	 * Sent after the rows from CmdGraphicsDataSet and PrintImageLine to print the buffered
	 * graphics.
	 */
	private int CmdGraphicsDataPrint50() {
		int nRtn = 0;

		byte[] bs = new byte[] { CHAR_GS, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x32 };

		nRtn = SendByteData(bs, bs.length);
		return nRtn;

	}

	/**
	 * Type 0 is set by Connect, PrintImage and after a reset; type 1 only during ProcReset.
	 */
	private int CmdEasySetupError(int errorRecoveryType) {
		// Easy Setupエラー回復方法を設定
		byte[] bBuf = new byte[] { CHAR_GS, 0x65, 0x75, 0x45, (byte) errorRecoveryType,};
		return SendByteData(bBuf, bBuf.length);
	}

	/**
	 * The value is cast to a byte unchecked; callers pass only the fixed values chosen in
	 * SetLocale, and SetAlignment checks its range first.
	 */
	private int CmdSetLocale(int localeNo) {

		byte[] bBuf = new byte[] { CHAR_ESC, 0x52, (byte) localeNo, };
		return SendByteData(bBuf, bBuf.length);
	}

	private int CmdSetCodePage(int codePage) {

		byte[] bBuf = new byte[] { CHAR_ESC, 0x74, (byte) codePage, };
		return SendByteData(bBuf, bBuf.length);
	}

	private int CmdSetKanjiMode(int kanjiMode) {

		byte[] bBuf = new byte[] { CHAR_FS, 0x43, (byte) kanjiMode, };
		return SendByteData(bBuf, bBuf.length);
	}

	private int CmdSetAlignment(int nAlignment) {

		byte[] bBuf = new byte[] { CHAR_ESC, 0x61, (byte) nAlignment, };
		return SendByteData(bBuf, bBuf.length);
	}

	// 画像を2値化して指定ライン範囲を送信する
	private int PrintImageLine(Bitmap bitmap,int[] pixels,int[] gLine,byte[] bSendData,int nDataNum,int nWidth,int startY,int endY,int nMonochromeThreshold,int nDitherAlgo,boolean bBitOrder) {
		int nRtn = 0;
		
		int nIndex = 0;
		int data = 0;
		// True packs the leftmost pixel into bit 0x80, used by the page-mode path; false packs it
		// into 0x01 for the standard-mode bands.
		int nBitMask = bBitOrder ? 0x80 : 0x01;

		int y = 0;
		int x = 0;

		// Sized one byte per pixel, more than the packed rows need; only the first nIndex bytes
		// are sent.
		byte[] cSendData = new byte[(endY - startY) * nWidth];

		for( y = startY; y < endY; y++ )
		{
            // ピクセルデータを1ライン分読み込む
			bitmap.getPixels(pixels, 0, nWidth, 0, y, nWidth, 1);

			// The first two slots are cleared per row; the rest still hold the error left by the
			// row above, read below as gLine[x + 1].
			gLine[0] = 0;
			gLine[1] = 0;

			int nDeffer = 0;

	        // 輝度に変換
			for( x = 0; x < nWidth; x++ )
			{
				int nRed   = Color.red(pixels[x]);
				int nGreen = Color.green(pixels[x]);
				int nBlue  = Color.blue(pixels[x]);

				// Brightness weights red, green and blue by 30, 59 and 11 percent: white gives 255
				// and pure red 76.
				pixels[x] = ((nRed * 30) + (nGreen * 59) + (nBlue * 11)) / 100;

				if( nDitherAlgo == 2 )
				{
					// Mode 2 adds one sixteenth of the error this column received from the row
					// above.
					pixels[x] += gLine[x + 1] / 16;
				}

			}

			// 閾値で2値化
			for (x = 0; x < nWidth; x++)
			{
				// Mode 2 adds a sixteenth of nDeffer, which already holds seven times the left
				// neighbour's error, giving 7/16 of it; mode 1 adds all of it; other modes apply
				// the plain threshold.
				if( nDitherAlgo == 2 )
				{
					pixels[x] += nDeffer / 16;
				}
				else if( nDitherAlgo == 1 )
				{
					pixels[x] += nDeffer;
				}

				// A dark pixel keeps its own value as error and a light one its value minus 255.
				// With threshold 128 and mode 2, a 100 sets a dot and passes 700/16 = 43 to the
				// next pixel, which at 100 becomes 143, stays blank and passes -112 on.
				if( pixels[x] < nMonochromeThreshold )
				{
					data |= nBitMask;
					nDeffer = pixels[x];
				}
				else
				{
					nDeffer = pixels[x] - 255;
				}

				if(nDitherAlgo == 2 )
				{
					// Floyd-Steinberg spread to the next row: 3/16 to the column on the left, 5/16
					// to this one, 1/16 to the right. The last slot is assigned, not added, since
					// this is its first write for the current row, and the brightness loop has
					// already read every value the row above left.
					gLine[x + 0] += nDeffer * 3;
					gLine[x + 1] += nDeffer * 5;
					gLine[x + 2] = nDeffer;

					nDeffer *= 7;
				}

				if( bBitOrder )
				{

					// Emits a byte once eight pixels have filled it from the top bit down.
					nBitMask >>= 1;
					if( nBitMask == 0 )
					{
						cSendData[nIndex++] = (byte)data;
						data = 0;
						nBitMask = 0x80;
					}
				}
				else
				{
					// Emits a byte when the mask moves past 0x80, after eight pixels from the
					// bottom bit up.
					nBitMask <<= 1;
					if( 0x80 < nBitMask )
					{
						cSendData[nIndex++] = (byte)data;
						data = 0;
						nBitMask = 0x01;
					}
				}
			}

			// A partial last byte is sent with its remaining bits clear, so every row takes whole
			// bytes: width 100 gives 12 full bytes and one holding 4 pixels.
			if (bBitOrder) {
				if (nBitMask != 0x80) {
					cSendData[nIndex++] = (byte) data;
				}
			} else {
				if (nBitMask != 0x01) {
					cSendData[nIndex++] = (byte) data;
				}
			}

			data = 0;
			nBitMask = bBitOrder ? 0x80 : 0x01;
		}

		// No pause here; PrintImage adds its own waits.
		nRtn = SendByteData(cSendData, nIndex, 0);

		return nRtn;
	}


	// キー番号を2桁の文字コードに変換する
	private byte[] keyNoToKeyCode(int nKeyNo) {

		// Pads the key number to two decimal digits and returns the ones digit first: 7 becomes
		// "07" and yields '7', '0'; 60 yields '0', '6'.
		String str = String.format("%1$02d", nKeyNo);

		byte bData1 = 0;
		byte bData2 = 0;
		if (2 <= str.length()) {
			bData1 = (byte) str.charAt(1);
			bData2 = (byte) str.charAt(0);
			
			// A character outside printable ASCII makes both bytes 0, and CmdGraphicsDataPrint
			// then sends nothing.
			if (bData1 < 0x20 || 0x7e < bData1
					|| bData2 < 0x20 || 0x7e < bData2) {
				bData1 = 0;
				bData2 = 0;
			}
		}

		byte[] bBuf = new byte[]{ bData1, bData2, };
		return bBuf;

	}

	/**
	 * Stores an image under a key using a plain threshold with no dithering, the leftmost pixel in
	 * the top bit. The header and the pixel data are two writes, each followed by the mSendWait
	 * pause.
	 */
	private int CmdGraphicsDataSave(int nKeyNo,Bitmap bitmap,int nMonochromeThreshold,boolean bImageProcessing) {

		int nRtn = 0;
		// キー番号チェック
		if( nKeyNo < 1 || nKeyNo > 60 ) { return -1005; }
		
		byte[] bKeyCode = keyNoToKeyCode(nKeyNo);

		if (bitmap == null) {
			return -1002;

		}

		int nWidth = bitmap.getWidth();
		int nHeight = bitmap.getHeight();

		// These limits are separate from PrintImage's 640 by 1662 and fail with -1005 rather than
		// -1003.
		if( (1 > nWidth) || (8192 < nWidth) )
		{
			return -1005;
		}
		if( (1 > nHeight ) || (2304 < nHeight) )
		{
			return -1005;
		}

		int[] pixels = new int[nWidth];

		// 1ライン分のデータバイト数算出
		int nDataNum = nWidth / 8;
		if (nDataNum * 8 < nWidth) {
			nDataNum++;
		}
		byte[] bSendData = new byte[nDataNum];

		// ＜Header部＞
		// データ長
		int nDataSize = 11 + (nDataNum * nHeight);
		// The length counts the packed rows plus the eleven bytes after it: 640 by 100 gives 8000
		// plus 11, 8011, sent as 0x4B, 0x1F, 0x00, 0x00.
		byte bDataSize1 = (byte)(nDataSize & 0xff);
		byte bDataSize2 = (byte)((nDataSize >> 8) & 0xff);
		byte bDataSize3 = (byte)((nDataSize >> 16) & 0xff);
		byte bDataSize4 = (byte)((nDataSize >> 24) & 0xff);

		byte bSizeX1 = (byte)(nWidth & 0xff);
		byte bSizeX2 = (byte)((nWidth >> 8));
		byte bSizeY1 = (byte)(nHeight & 0xff);
		byte bSizeY2 = (byte)((nHeight >> 8));

		byte[] bBufHeder = new byte[] {
			// 先頭                 長さ
				CHAR_GS, 0x38, 0x4C, bDataSize1, bDataSize2, bDataSize3, bDataSize4,
			// 機能コード、キーコード
				0x30, 0x43,   0x30,  bKeyCode[0],    bKeyCode[1],   0x01,
			// 横px、縦px
				bSizeX1,  bSizeX2,   bSizeY1, bSizeY2,
			// データタイプ
				0x31,
		};

		nRtn = SendByteData(bBufHeder, bBufHeder.length);
		if (nRtn < 0) {
			return nRtn;
		}

		// データ部
		int x;
		int y;

		int nIndex = 0;

		// 全体のデータを保持する配列を作成
		byte[] cSendData = new byte[nHeight * nWidth];

		// Each row is read, thresholded and packed; a partial last byte is padded with clear bits.
		for( y = 0; y < nHeight; y++ )
		{
            // ピクセルデータを1ライン分読み込む
			bitmap.getPixels(pixels, 0, nWidth, 0, y, nWidth, 1);

			int data = 0;
			int nBitMask = 0x80;

			for (x = 0; x < nWidth; x++)
			{
				int pixel = pixels[x];

				int nRed   = Color.red(pixel);
				int nGreen = Color.green(pixel);
				int nBlue  = Color.blue(pixel);

				int nBrightness = (((nRed * 30) + (nGreen * 59) + (nBlue * 11)) / 100);

				if( nBrightness < nMonochromeThreshold ) { data |= nBitMask; }

				nBitMask >>= 1;
				if(nBitMask == 0)
				{
					cSendData[nIndex++] = (byte)data;
					data = 0;
					nBitMask = 0x80;
				}

			}
			if( nBitMask != 0x80 ) { cSendData[nIndex++] = (byte)data; }

			data = 0;
			nBitMask = 0x80;
		}

		// The whole image goes in one write: at the limits, 1024 bytes per row for 2304 rows.
		nRtn = SendByteData(cSendData, nIndex );

		return nRtn;
	}

	private int CmdGraphicsDataPrint(int nKeyNo,int nMulX,int nMulY) {

		int nRtn = 0;

		// キー番号チェック
		if( nKeyNo < 1 || nKeyNo > 60 ) { return -1005; }
		if( nMulX < 1 || nMulX > 2 ) { return -1005; }
		if( nMulY < 1 || nMulY > 2 ) { return -1005; }

		byte bMulX = (byte)nMulX;
		byte bMulY = (byte)nMulY;

		byte[] bKeyCode = keyNoToKeyCode(nKeyNo);

		// A zeroed key code skips the command and the method returns 0.
		if( bKeyCode[0] != 0 )
		{
			byte[] bs = new byte[] { CHAR_GS, 0x28, 0x4C, 0x06, 0x00, 0x30, 0x45,
					// キーコード
					bKeyCode[0], bKeyCode[1],
					// 倍率
					bMulX, bMulY
			};

			nRtn = SendByteData(bs, bs.length);
			if( nRtn < 0 )
			{
				return nRtn;
			}
		}

		return nRtn;

	}

	/**
	 * Accepts 0 as well as 1..60: 0 deletes every stored image with one command, other keys delete
	 * one.
	 */
	private int CmdGraphicsDataDelete(int nKeyNo) {

		int nRtn = 0;

		// キー番号チェック
		if( nKeyNo < 0 || nKeyNo > 60 ) { return -1005; }

		if( nKeyNo == 0)
		{
			// 全削除

			byte[] bs = new byte[] { 
					CHAR_GS, 0x28, 0x4C, 0x05, 0x00, 0x30, 0x41,
					0x43, 0x4C, 0x52 // "CLR"
			};
			nRtn = SendByteData(bs, bs.length);
			if (nRtn < 0) {
				return nRtn;
			}
		}
		else
		{
			byte[] bKeyCode = keyNoToKeyCode(nKeyNo);

			// 指定キーの削除
			byte[] bs = new byte[] { 
					CHAR_GS, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x42,
					bKeyCode[0], bKeyCode[1]
			};
			nRtn = SendByteData(bs, bs.length);
			if (nRtn < 0) {
				return nRtn;
			}
		}

		return nRtn;

	}

	/**
	 * データをそのまま送信します。
	 *<br>
	 * @param byteText 送信するデータ
	 * @param length 送信するバイト数
	 * @return int エラーを通知する整数値
	 *<br>
	 * 3000バイトずつ分割して送信します。<br>
	 */
	public int SendData(byte[] byteText, int length) {
		// Sends through a reused 3000-byte buffer, pausing 20 ms after each chunk on top of
		// mSendWait: 7000 bytes go as 3000, 3000 and 1000. A length of 0 or less sends nothing and
		// returns 0. length must stay within the array, or System.arraycopy throws.
		int nRtn = 0;
		int nPos = 0;
		byte[] dstData = new byte[3000];
		while (length > 0) {

			int nSendLength;

			if (length < dstData.length) {
				nSendLength = length;
			} else {
				nSendLength = dstData.length;
			}

			length -= nSendLength;
			System.arraycopy(byteText, nPos, dstData, 0, nSendLength);

			nRtn = SendByteData(dstData, nSendLength);
			// Any non-zero result stops the loop; chunks already sent stay sent.
			if (nRtn != 0) {
				return nRtn;
			}
			nPos += nSendLength;

			Wait(20);
		}
		return nRtn;
	}

	/**
	 * 指定ファイルをそのまま送信します。
	 *<br>
	 * @param path 送信するファイルのパス
	 * @return int エラーを通知する整数値
	 *<br>
	 */
	public int SendDataFile(String path) {
		// Sends the file read by read, up to 1024 bytes each, every read a separate write with its
		// own mSendWait pause; an empty file returns 0.
		int nRtn = 0;
		if (path == null) {
			return -1002;
		}
		FileInputStream fis = null;
		// 1024バイト毎にファイルを読み込んで送信する。
		try {
			byte[] buf = new byte[1024];
			int nReadByte = 0;
			// A missing file throws FileNotFoundException, an IOException, so it returns -3001.
			fis = new FileInputStream(path);
			BufferedInputStream bis = new BufferedInputStream(fis);
			DataInputStream dis = new DataInputStream(bis);

				do {
					nReadByte = dis.read(buf);
					if( nReadByte == -1 )
					{
						// ファイル末端
						break;
					}

					nRtn = SendByteData(buf, nReadByte);
					// A failed send stops reading and returns its code; the streams are still
					// closed below.
					if (nRtn < 0) {
						break;
					}

			} while (true);
			dis.close();
			bis.close();
			fis.close();
		} catch (IOException e) {
			nRtn = -3001;
			// A read failure leaves the file open, so it is closed here.
			try {
				if (fis != null) fis.close();
			} catch (IOException e2) {
			}
		}
		return nRtn;

	}


	/**
	 * プリンターにロゴを保存します。<br>
	 * 	ここで指定したKeyNo.は PrintLogo()で使用できます。<br>
	 *<br>
	 * @param bitmap 保存する画像（最大8192 x 2304）
	 * @param nKeyNo キー番号（1 ～ 60）
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int SetLogo(Bitmap bitmap,int nKeyNo) {
		// Threshold 128; the stored image is not dithered.
		return CmdGraphicsDataSave(nKeyNo, bitmap, 128, true);
	}

    /**
	 * プリンターに保存されたロゴを印刷します。<br>
	 *<br>
	 * @param nKeyNo 指定するロゴのキー番号（1 ～ 60）
	 * @param nMulX 横方向の倍率（1または2）
	 * @param nMulY 縦方向の倍率（1または2）
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int PrintLogo(int nKeyNo,int nMulX,int nMulY) {
		return CmdGraphicsDataPrint( nKeyNo , nMulX , nMulY );
	}

	/**
	 * プリンターに保存されたロゴを削除します。<br>
	 *<br>
	 * @param nKeyNo 削除するロゴのキー番号（1 ～ 60、0は全削除）
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int DeleteLogo(int nKeyNo) {

		return CmdGraphicsDataDelete( nKeyNo );

	}

	/**
	 * プリンターに接続されているドロワーを開きます。
	 * <br>
	 * @param signal ドロワー接続ポートの出力信号（0または1）
	 * @param t1 パルス幅T1（0～255）
	 * @param t2 パルス幅T2（0～255）
	 * @return int エラーを通知するint値
	 *<br>
	 */
	public int OpenDrawer(int signal,int t1,int t2) {
		// Same command as Beep, with signal 0 or 1 in place of 2 and the pulse values sent
		// unchanged.
		if (signal != 0 && signal != 1) {
			return -1005;
		}
		if (t1 < 0 || t1 > 255) {
			return -1005;
		}
		if (t2 < 0 || t2 > 255) {
			return -1005;
		}

		byte[] bBuf1 = new byte[] { CHAR_ESC, 0x70, (byte) signal, (byte) t1, (byte) t2,	};
		return SendByteData(bBuf1, bBuf1.length);
	}

	/**
	 * プリンターのブザーを駆動します。
	 * <br>
	 * @param t1 パルス幅T1（0～255）
	 * @param t2 パルス幅T2（0～255）
	 * @return int エラーを通知するint値
	 *<br>
	 */
	public int Beep(int t1,int t2) {
		if (t1 < 0 || t1 > 255) {
			return -1005;
		}
		if (t2 < 0 || t2 > 255) {
			return -1005;
		}
		// Halves each value rounding up: 255 becomes 128, 1 stays 1, 0 stays 0.
		t1 = (t1+1) / 2;
		t2 = (t2+1) / 2;

		byte[] bBuf1 = new byte[] { CHAR_ESC, 0x70, 0x02, (byte) t1, (byte) t2,	};
		return SendByteData(bBuf1, bBuf1.length);
	}


	/**
	 * プリンターのブザーをパターン指定で駆動します。
	 * <br>
	 * @param pattern ブザーパターン（0～5）
	 * @param count ブザー繰り返し回数（0～5）
	 * @return int エラーを通知するint値
	 *<br>
	 */
	public int Buzzer(int pattern,int count) {
		if (pattern < 0 || pattern > 5 ) {
			return -1005;
		}
		if( count < 0 || count > 5 ){
			return -1005;
		}

		int t1 = 0;
		int t2 = 0;

		// Each pattern maps to a fixed pair of pulse values, pattern 0 to zeros; the count goes as
		// the sixth byte.
		switch (pattern){
		case 0:
			t1 = 0;
			t2 = 0;
			break;
		case 1:
			t1 = 20;
			t2 = 60;
			break;
		case 2:
			t1 = 70;
			t2 = 70;
			break;
		case 3:
			t1 = 100;
			t2 = 100;
			break;

		case 4:
			t1 = 5;
			t2 = 25;
			break;
		case 5:
			t1 = 15;
			t2 = 25;
			break;
		}

		byte[] bBuf1 = new byte[] { CHAR_ESC, 0x70, 0x03, (byte) t1, (byte) t2, (byte) count,	};
		return SendByteData(bBuf1, bBuf1.length);
	}


	/**
	 * プリンターからプリンターステータスを取得します。
	 *<br>
	 * 本メソッドにはプリンターとの通信を伴う処理が含まれるため、<br>
	 * 「タイムアウトエラー」等のエラーが発生する場合があります。<br>
	 *<br>
	 * @return int プリンターステータス、またはエラーを通知するInteger値
	 *<br>
	 */
	public int GetPrinterStatus() {
		return ProcGetPrinterStatus();
	}

	/**
	 * プリンターをリセットします。
	 *<br>
	 * @return int エラーを通知するInteger値
	 *<br>
	 */
	public int Reset() {
		return ProcReset();
	}


	/**
	 * synchronized because Object.wait requires holding this object's monitor, which is released
	 * while waiting. Nothing in this class calls notify, so a positive msec normally waits the
	 * full time; an interrupt ends the wait early and is swallowed.
	 */
	public synchronized void Wait(long msec) {
		try {
			this.wait(msec);
		} catch (InterruptedException e) {
		}
	}



}
