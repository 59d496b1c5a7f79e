/*
 * Runs the game's MIDlet lifecycle and, depending on the JAD property TYPE, checks for a
 * subscription before showing myCanvas. With TYPE "TCC", startApp shows a status form and starts
 * run on a worker thread. run reads a two-byte record (count, checked flag) from the "check"
 * record store, reuses an earlier success until the count wraps, and otherwise asks the server for
 * a check URL through HttpNetwork and then queries that URL. With TYPE "FET", run compares today
 * with the DL_DATE property and also stores a playable byte. The static info item and form carry
 * status between the worker thread and commandAction.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The instance is the CommandListener for every form it builds and the Runnable that startApp and
 * the retry command run on new threads.
 */
public class midlet extends MIDlet implements CommandListener, Runnable {
	public Display display;
	public myCanvas canvas;
	public Command back1, back2;    
	public Form t; 
	/**
	 * Exit prompt filled by quitAppGP; in commandAction, cmd_exit quits at once and any other
	 * command on it opens an external page before quitting.
	 */
	private Form form_exit = new Form("More Fun Game!");
	Command cmd_exit = new Command("離開", Command.EXIT, 1);
	Command cmd_conn = new Command("確定", Command.OK, 1);

	//月租開始
	String str = "要玩更多好玩的遊戲嗎? 按下確定就可以獲得更多精彩好玩的遊戲喔!";
	/**
	 * In the TCC path, a stored success is reused offline until the saved count reaches
	 * CHECK_COUNT - 1.
	 */
	private static final int CHECK_COUNT = 5;
		
	// 是否支援MIDP2.0
	private static final boolean MIDP2_0 = true;

	static final boolean DEBUG = false;
	// 連接服務器時顯示的字串
	private static final String STR_CONNECTING = "連接月租伺服機中...";
	// 未訂閱提示字串
	private static final String STR_TO_SUB_SITE = ", 請到月租網申請月租服務:";

	/**
	 * Marker that checkLicense searches for in the server reply; only the single character after
	 * it is parsed as the return code.
	 */
	private static final String RETCODE_EQUAL = "retcode=";

	private static final String PROP_CON_TYPE = "CON_TYPE";
	private static final String PROP_URL_CHECK = "URL_CHECK";
	/**
	 * JAD property read in startApp as the first target of the go-to-site command; a successful
	 * getCheckUrl replaces urlWap with the wap= value from the server reply.
	 */
	private static final String PROP_URL_WAP = "URL_WAP";
	// 設定後略過認證的屬性名
	private static final String PROP_DEMO = "demo";
	// 遊戲ID 屬性字
	private static final String UID = "uid";
	/**
	 * "TCC" sets f_type 1 (online check), "FET" sets 2 (date check), and an absent property skips
	 * all checks and shows the canvas; any other value leaves the display unchanged in startApp.
	 */
	private static final String TYPE = "TYPE";
	/**
	 * Stays 0 until startApp reads TYPE; run performs no check unless this is 1 or 2.
	 */
	int f_type;
	// 操作結果,用來記錄.
	// 操作失敗
	private static final int OP_FAILED = 0;
	// 操作成功
	private static final int OP_SUCCESS = 1;
	// 重試
	private static final Command CMD_RETRY = new Command("重試", Command.OK, 1);
	// 取消
	private static final Command CMD_CANCEL = new Command("取消", Command.CANCEL, 1);
	// 離開
	private static final Command CMD_EXIT = new Command("離開", Command.EXIT, 1);
	// 月租訂購網
	private static final Command CMD_GOTO = new Command("去月租網", Command.EXIT, 1);
	private boolean checked;
	/**
	 * Set in commandAction when the status form is dismissed; run then stores a count of 0 with
	 * OP_FAILED, so the next launch checks again.
	 */
	private boolean canceled;

	/**
	 * Holds either the auth URL (return code 0) or the server's msg= text, which run then shows as
	 * the failure status.
	 */
	private String urlCheck;

	private String urlWap;

	// 用來顯示狀態
	private Form form = new Form("檢查月租");
	/**
	 * Status line shared between the worker thread and the UI; the failure branches and
	 * handleException overwrite its text.
	 */
	static StringItem info = new StringItem("", "");

	// 月租結束

	//聯網
	String authMsg = "";
	//retcode
	int returnValue = 0;

	// 權利是否有效
	private static final int PLAYABLE_FAILED = 2;
	/**
	 * Values of the third byte in the FET record; once PLAYABLE_FAILED is stored, run reports
	 * failure without checking the date again.
	 */
	private static final int PLAYABLE_SUCCESS = 1;
	public midlet() {
		// init builds the display and canvas here, so every branch of startApp can show the
		// canvas.
		init();
	}

	protected void destroyApp(boolean arg0) {
	}

	protected void pauseApp() {
	}

	protected void startApp() throws MIDletStateChangeException {
		String type = getAppProperty(TYPE);
		// The TCC and FET branches set up the same UI and differ only in f_type, which run uses to
		// choose the check.
		if(type != null){
			if(type.equals("TCC"))
			{
				f_type = 1;
				System.out.println("1");
				if (checked) {
					show(canvas);
					// Thread.start throws IllegalThreadStateException on a thread that is already
					// running, so the isAlive test lets startApp run again, for example after a
					// pause.
					if (!canvas.t.isAlive()) {
						canvas.t.start();
					}
				} else {
					form.addCommand(CMD_CANCEL);
					form.setCommandListener(this);
					// 取得 wap url
					urlWap = getAppProperty(PROP_URL_WAP);

					info.setText(STR_CONNECTING);
					form.append(info);
					Display.getDisplay(this).setCurrent(form);
					// Record store and network work runs off the UI thread, so the connecting form
					// stays on screen and Cancel can still be handled.
					new Thread(this).start();
				}
			}
			else if(type.equals("FET"))
			{
				f_type = 2;
				if (checked) {
					show(canvas);
					if (!canvas.t.isAlive()) {
						canvas.t.start();
					}
				} else {
					form.addCommand(CMD_CANCEL);
					form.setCommandListener(this);
					// 取得 wap url
					urlWap = getAppProperty(PROP_URL_WAP);

					info.setText(STR_CONNECTING);
					form.append(info);
					Display.getDisplay(this).setCurrent(form);
					new Thread(this).start();
				}
				System.out.println("2");
			}
		}
		else
		{
			show(canvas);
			if (!canvas.t.isAlive()) {
				canvas.t.start();
			}
		}
	}

	// 紀錄資料庫
	RecordStore store = null;
	static StringBuffer buffer = new StringBuffer();

	public void run() {
		// A non-empty demo property skips both checks.
		String demo = getAppProperty(PROP_DEMO);

		System.out.println("ddddddddddddddddddd"+demo);
		try {
			// 未設定demo屬性時才作認證
			if (demo == null || demo.equals("")) {
				if(f_type == 1)
				{
					// In a new store the first record gets id 1, so the default added below is the
					// record that getRecord and saveCheck use.
					store = RecordStore.openRecordStore("check", true);
					// 尚無紀錄時放進預設值
					if (store.getNumRecords() == 0) {
						// Two zero bytes mean count 0 and OP_FAILED, which forces the online check
						// on the first launch.
						store.addRecord(new byte[2], 0, 2);
					}
					byte[] b = store.getRecord(1);
				
					ByteArrayInputStream stream = new ByteArrayInputStream(b);
					// read returns each stored byte as 0..255, so the counts written by saveCheck
					// come back non-negative.
					int checkCount = stream.read();
					int checked = stream.read();

					int result = OP_FAILED;

					// 上次已認證且計數不為0
					if (checked != OP_FAILED && checkCount != 0) {
						// 已認證過
						result = OP_SUCCESS;

						// 達4次時重置, 下次須重新連線認證
						if (checkCount >= CHECK_COUNT - 1) {
							// Trace: the first OK saves 1, and later launches store 2, 3 and 4; at
							// a stored 4 the count becomes -1, saveCheck writes 0, and the next
							// launch connects again.
							checkCount = -1;
						}
						show(canvas);
						if (!canvas.t.isAlive()) {
							canvas.t.start();
						}
					} else {
						try {
							String status;
							// 由JAD檔中取得 "URL_CHECK"屬性
							String authUrl = getAppProperty(PROP_URL_CHECK);
							// getCheckUrl returns true only when the server's return code is 0;
							// otherwise urlCheck already holds the server message, which is used
							// as the status.
							if (getCheckUrl(authUrl)) {
								status = checkLicense(urlCheck);
							} else {
								if(urlCheck == null)
									status = "FAILED";
								else
									status = urlCheck;
							}
							if (canceled) {
								checkCount = -1;
							} else if (status == "OK") {
								result = OP_SUCCESS;
								show(canvas);
								if (!canvas.t.isAlive()) {
									canvas.t.start();
								}
							} else if (status == "FAILED") {
								info.setText("伺服機暫時無法連線");
								info.setText(authMsg);
								System.out.println("22222222222222222");
								// -1 is stored as 0, so the next launch checks again; Retry
								// restarts run from commandAction.
								checkCount = -1;
								form.removeCommand(CMD_CANCEL);
								form.addCommand(CMD_EXIT);
								form.addCommand(CMD_RETRY);
								form.addCommand(CMD_GOTO);
							} else {
								checkCount = -1;
								info.setText(status);
								info.setText(authMsg);
								form.removeCommand(CMD_CANCEL);
								form.addCommand(CMD_EXIT);
								form.addCommand(CMD_GOTO);
							}
						} catch (IOException e) {
							// saveCheck still runs after this handler, so the store is rewritten
							// and closed.
							handleException(info.getText() + "\n" + e.toString()
									+ "\n" + buffer.toString(), e);
						} catch (SecurityException e) {
							handleException("請玩家允許這程式使用網路!", e);
						}
					}
					// saveCheck also closes the store, so each run reopens it.
					saveCheck(checkCount, result);
				}
				else if(f_type == 2)
				{
					store = RecordStore.openRecordStore("check", true);
					// 尚無紀錄時放進預設值
					if (store.getNumRecords() == 0) {
						// Three zero bytes leave lastPlayable at 0, which is neither playable
						// value, so the date check runs.
						store.addRecord(new byte[3], 0, 3);
					}
					byte[] b = store.getRecord(1);
					ByteArrayInputStream stream = new ByteArrayInputStream(b);
					int checkCount = stream.read();
					// The second byte holds the result that saveCheck wrote; this path decides
					// only from lastPlayable.
					stream.read();
					int lastPlayable = stream.read();

					int result = OP_FAILED;

					String status;

					System.out.println( "lastPlayable="+lastPlayable );
					if (lastPlayable == PLAYABLE_FAILED) {

						status = "FAILED";
		 
					} else {
						// 認證
						if (checkValid() == 0) {
							lastPlayable = PLAYABLE_FAILED;
							saveCheck(checkCount, result, lastPlayable);
							status = "FAILED";
						} else {
							lastPlayable = PLAYABLE_SUCCESS;
							// 儲存計數次數
							// 以及是否已認證結果
							result = OP_SUCCESS;
							saveCheck(checkCount, result, lastPlayable);
							status = "OK";
						}
					}

					// 認證失敗
					if (status.equals("FAILED")) {
						// 顯示訊息
						info.setText(authMsg);
						checkCount = -1;
						form.removeCommand(CMD_CANCEL);
						form.addCommand(CMD_EXIT);
						form.addCommand(CMD_GOTO);
					} else {
						show(canvas);
						if (!canvas.t.isAlive()) { 
							canvas.t.start();
						}
					}
				}
			}
		} catch (RecordStoreException e) {
			// On a record store error the store is closed if it was opened, and no status is
			// shown.
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (RecordStoreException e1) {
				}
			}
		}
	}

	/**
	 * <br>
	 * 說明：命令路由的動作實現
	 * 
	 * @param c
	 *            <Command> 被觸發的命令
	 * @param s
	 *            <Displayable> 被顯示的物件
	 */
	public void commandAction(Command c, Displayable s) {
		if (s == t && c == back2) {
			// In menu state BACK toggles isMenu. t is cleared, so help builds the form again next
			// time.
			if (canvas.gameState == canvas.GAME_MENU) {
				canvas.isMenu = !canvas.isMenu;

				canvas.gameState = canvas.GAME_MENU;
			}
			show(canvas);
			t = null;
			if (!canvas.t.isAlive()) {
				canvas.t.start();
			}
		} 
		else if (s == form) {
			// Retry puts Cancel back and starts run again; every other command on the form sets
			// canceled and ends the MIDlet.
			if (c == CMD_RETRY) {
				// 換回取消命令並重新連線
				form.removeCommand(CMD_EXIT);
				form.removeCommand(CMD_RETRY);
				form.addCommand(CMD_CANCEL);
				info.setText(STR_CONNECTING);
				new Thread(this).start();
			} else {
				if (c == CMD_GOTO) {
					try {
						// A missing handler for urlWap is ignored, so the MIDlet still exits.
						platformRequest(urlWap);
					} catch (ConnectionNotFoundException e) {
					}
				}
				canceled = true;
				System.out.println("exit");
				destroyApp(true);
				notifyDestroyed();
			}
		} else if (s == form_exit) {
			if (c == cmd_exit)
				exit();
			else {
				try {
					platformRequest("http://www.sunnyforge.example");
					exit();
				} catch (Exception ex) {
					System.out.println("URL not found");
				}
			}
		}
	}

	private void saveCheck(int checkCount, int checked) throws RecordStoreException {
		byte[] b = new byte[2];
		// The count is stored plus one, so -1 becomes 0 and n becomes n+1; the byte cast keeps
		// only the low 8 bits.
		b[0] = (byte) (checkCount + 1);
		b[1] = (byte) checked;
		store.setRecord(1, b, 0, b.length);
		// Closing here means the caller must have opened store in run first.
		store.closeRecordStore();
	}

	/**
	 * 聯網檢查月租, 回傳結果訊息
	 * 
	 * @throws IOException
	 *             http 錯誤
	 */
	public String checkLicense(String urlAuth) throws IOException {
		// 連接方式, 為POST或GET
		String conType = "POST";
		String msg = null;
		int index_auth = urlAuth.indexOf("?");
		String auth = urlAuth.substring(index_auth + 1);
		String authur = urlAuth;
		urlAuth = urlAuth.substring(0, index_auth);

		HttpNetwork con = new HttpNetwork();

		System.out.println("authur="+authur);
		// 連接
		msg = con.sendGet(authur,"UTF-8");
		// 取得結果
		if(msg == null)
			return "FAILED";
		int index = msg.indexOf(RETCODE_EQUAL);
		authMsg = msg;
		if (index == -1) {
			return msg;
		} else {

			// Only one digit is read: "retcode=1;" gives 1 and "OK", and "retcode=12" also gives
			// 1. Codes other than 0, 1, 2 and 9 leave msg as the raw reply.
			int value = Integer.parseInt(msg.substring(index
					+ RETCODE_EQUAL.length(), index + RETCODE_EQUAL.length()
					+ "1".length()));
			returnValue = value;
			System.out.println("value="+value);
				switch(value)
				{
				case 0 : 
					msg = "使用者尚未申請服務";
					break;
				case 1 : msg = "OK";
					break;
				case 2 : msg = "您使用的瀏覽器不支援";
					break;
				case 9 : msg = "伺服機不明錯誤";
					break;
				}
		}

		return msg;
	}

	private boolean getCheckUrl(String redirUrl) throws IOException {
		String result = "";
		try {
			HttpNetwork con = new HttpNetwork();
			System.out.println("URL="+redirUrl+"?gameid="+getAppProperty("gameid"));
			// The gameid JAD property is appended as the only query parameter.
			result = con.sendGet(redirUrl+"?gameid="+getAppProperty("gameid"),"UTF-8");
			
			System.out.println("result= "+result);
		}
		catch(Exception e)
		{
			System.out.println("exception");
		}
		int index = result.indexOf("return=") + 7;
		// The reply is parsed as key=value pairs ending in ';': "return=0;auth=A;wap=W;" gives
		// code 0, urlCheck A and urlWap W, and returns true.
		byte code = Byte.parseByte(result.substring(index, result.indexOf(";",
				index)));
		System.out.println("code=" + code);
		// 成功時取得認證網址與 wap 網址
		if (code == 0) {
			index = result.indexOf("auth=") + 5;
			urlCheck = result.substring(index, result.indexOf(";", index));
			index = result.indexOf("wap=") + 4;
			urlWap = result.substring(index, result.indexOf(";", index));
			System.out.print("checkurl=" + urlCheck + "\n");
			return true;
		} else {
			// 若取不到 url 時,
			// 使用 api 回傳的結果
			index = result.indexOf("msg=") + 4;
			// A non-zero code keeps the msg= text for run to display.
			urlCheck = result.substring(index, result.indexOf(";", index));
			return false;
		}
	}

	private void handleException(String msg, Throwable e) {
		// 表格中加入例外狀況
		info.setText(msg);
		// Cancel is replaced by Exit and Retry, so the user can run the check again.
		form.removeCommand(CMD_CANCEL);
		form.addCommand(CMD_EXIT);
		form.addCommand(CMD_RETRY);
	}

	private void saveCheck(int checkCount, int checked, int lastPlayable)
			throws RecordStoreException {
		byte[] b = new byte[3];
		// Same plus-one count convention as the two-byte saveCheck, with the playable flag as a
		// third byte.
		b[0] = (byte) (checkCount + 1);
		b[1] = (byte) checked;
		b[2] = (byte) lastPlayable;
		store.setRecord(1, b, 0, b.length);
		store.closeRecordStore();
	}
	//月租開始 -----------------------------------------------------------------------------------

	String dl_date = "";
	/**
	 * Captured when the MIDlet is created, so checkValid uses that moment rather than the time of
	 * the check.
	 */
	Calendar cur_date = Calendar.getInstance();
	private static final String PROP_DL_DATE = "DL_DATE";
	
	public int checkValid() 
	{
		dl_date = getAppProperty(PROP_DL_DATE);
		
		// DL_DATE must begin with eight digits in year, month, day order.
		int dl_year = Integer.parseInt(dl_date.substring(0, 4));
		int dl_mon = Integer.parseInt(dl_date.substring(4, 6));
		int dl_day = Integer.parseInt(dl_date.substring(6, 8));
		System.out.println(dl_year+"/"+dl_mon+"/"+dl_day);
		int cur_year = cur_date.get(Calendar.YEAR);
		int cur_mon = cur_date.get(Calendar.MONTH) + 1;
		int cur_day = cur_date.get(Calendar.DAY_OF_MONTH);
		int cur_hour = cur_date.get(Calendar.HOUR_OF_DAY) + 1;
		int cur_min = cur_date.get(Calendar.MINUTE);
		
		// A device clock before 2000 counts as invalid.
		if (cur_year < 2000)
		{
			return 0;
		}
		
		// Days are approximated as 365 per year and 31 per month. Month 1 day 15 against month 2
		// day 20 of the same year gives 46 and 82, a difference of 36 > 31, so the result is 0;
		// day 10 gives 26 and 1.
		int cur_days =(cur_year-2000)*365 + cur_mon*31 + cur_day ;
		int dl_days =(dl_year-2000)*365 + dl_mon*31 + dl_day ;
		
		if (cur_days < dl_days)
		{
			return 0;
		}
		
		//付費時長31天
		int paytime = 31;
		
		if (cur_days-dl_days > paytime)
		{
			return 0;
		}
		
		return 1;
		
	}
	

	//月租結束-----------------------------------------------------------------------------------
	
	public void quitAppGP() {
		// The choices on this form are handled in commandAction's form_exit branch.
		form_exit.append(str);
		form_exit.addCommand(cmd_exit);
		form_exit.addCommand(cmd_conn);
		form_exit.setCommandListener(this);
		show(form_exit);
	}

	public void init() {
		display = Display.getDisplay(this);
		// myCanvas gets this MIDlet in its constructor.
		canvas = new myCanvas(this);
	}

	public void show(Displayable d) {
		display.setCurrent(d);
	}

	/**
	 * <br>
	 * 說明：顯示Help Menu
	 */
	public void help() {
		// The form is built only while t is null; BACK in commandAction clears t.
		if (t == null) {
			back1 = new Command("   ", Command.SCREEN, 0);
			back2 = new Command("BACK", Command.BACK, 0);
			t = new Form("ABOUT");
			t
					.append("Keys:\n"
							+ "Left Direction key and Number key 4: Move Left\n"
							+ "Right Direction key and Number key 6: Move Right\n"
							+ "Up Direction key and Number key 2: Move Up\n"
							+ "Down Direction key and Number key 8: Move Down\n"
							+ "Enter key and Number key 5: Start shooting / Stop shooting\n"
							+ "Left soft key: Call Menu \n\nRules:\n"
							+ "Monsters will try to eascape from screen top to bottom right, "
							+ "Control the protagonist to stop monsters' escape.  "
							+ "When all the monsters are"
							+ "eliminated, player wins the stage. Some obstacles in the stage can "
							+ "be destroyed by weapon attack, and random supply items"
							+ " will drop to provide assistance."
							+ "Any monsters other than the escape ones touch the protagonist, "
							+ "the player loses one life (starts with 3), and the round "
							+ "restarts withoutpreviously obtained items. When the score "
							+ "reaches 500, player will gain one extra life."
							+ "(Next bonus life will be at 1000, and then 2000, 4000...etc.)。"
							+ "On the top left screen indicates player's life."
							+ " On the top right screen indicates the number of monsters left in the stage. "
							+ "If the monsters reaches the"
							+ "alarm line then player loses, too.\n\n"
							+ "Story\n"
							+ "The earth needs to be saved once again!! "
							+ "This time we are facing the tremendous army from Papu Planet. "
							+ "Though the enemies are fearful, we chickens still have our trusty machinegun.  "
							+ "Lets kick some alien butt!!\n\n"
							+ "About:\n"
							+ "This game is brought to you by Sunny Forge"
							+ "Customer Service：02-5550-0100"
							+ "(Week day Mon～Fri AM10~PM6)"
							+ "More games are at：www.sunnyforge.example");
			t.addCommand(back1);
			t.addCommand(back2);
			t.setCommandListener(this);
			show(t);
		}
	}

	/**
	 * <br>
	 * 說明：離開程式
	 */
	public void exit() {
		destroyApp(true);
		// destroyApp does nothing here; notifyDestroyed tells the platform the MIDlet has ended.
		notifyDestroyed();
	}

}
