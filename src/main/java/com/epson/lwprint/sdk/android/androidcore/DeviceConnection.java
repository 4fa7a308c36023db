package com.epson.lwprint.sdk.android.androidcore;

import com.epson.lwprint.sdk.LWPrintProductInformation;

import java.util.Map;

/**
 * Base connection whose transport methods report success without doing I/O; subclasses override
 * them with a real transport.
 */
public class DeviceConnection
{
	public static final int DEVICE_CONNECTION_OPEN_TIMEOUT = (15 * 1000);
	public static final int DEVICE_CONNECTION_SEND_TIMEOUT = (120 * 1000);
	
	boolean printProcessing;
	Map<String, String> printerInfo;
	AccessManager accessManager;

	/*!
	 @abstract デバイスを作成する
	 @discussion デバイスを作成する．
	 @param printerInfo プリンタ情報.
	 */
	public DeviceConnection(Map<String, String> printerInfo)
	{
		this.printerInfo = printerInfo;
		
		// Subclasses replace this manager in their constructors, so the status length is set again
		// there.
		this.accessManager = new AccessManager(this);
		
		LWPrintProductInformation productInformation = new LWPrintProductInformation();
		
		// The model key "usbmdl" decides how many status bytes a status reply carries.
		this.accessManager.statusLength = productInformation.getStatusLengthForModel(this.printerInfo.get("usbmdl"));		
	}

	/*!
	@method receiveAll
	@abstract  データを受信する．受信データ待ちのタイムアウト時間指定あり
	@param delay タイムアウト時間
	@result 受信バイトデータ
	*/
	public byte[] receiveAll(int delay)
	{
		// No data is read here, so callers must accept null.
		return null;
	}

	/*!
	@method send
	@abstract  データを送信する．
	@discussion データを送信する．
	@param sendBytes 送信バイトデータ
	@param numberOfBytesToSend 送信するデータの長さ
	*/
	public boolean send(byte sendBytes[], int numberOfBytesToSend)
	{
		return true;
	}

	/*!
	@method receive
	@abstract  データを受信する．
	@param receiveBuffer 受信バッファ
	@param receiveLenght 受信期待するデータの長さ
	*/
	public boolean receive(byte receiveBuffer[], int receiveLenght)
	{
		return true;
	}

	/*!
	@method open
	@abstract 接続をオープンする
	@discussion デバイスへの接続をオープンする．
	@result 正常ならYES.
	*/
	public boolean open()
	{
		return true;
	}

	/*!
	@method close
	@abstract 接続をクローズする
	@discussion デバイスへの接続をクローズする．
	@result 正常ならYES.
	*/
	public boolean close()
	{
		return true;
	}

	/*!
	@method resetPrinter
	@abstract プリンタのパケット処理をリセットする
	@discussion プリンタのパケット処理をリセットする．
	@result なし
	*/
	public void resetPrinter()
	{
	}

	public boolean compulsionClose()
	{
		// Only clears the printing flag; nothing is closed at this level.
		printProcessing = false;
		return true;
	}
	/*!
	@method getPortStatus
	@abstract ポートの状態を確認する
	@discussion ポートの状態を確認する．
	@result ポートが使用可能なとき YES はそれ以外は NO
	*/
	public boolean getPortStatus()
	{
		return true;
	}


	public Map<String, String> getPrinterStatus() {
		return null;
	}
}
