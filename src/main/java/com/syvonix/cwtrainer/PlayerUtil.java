package com.syvonix.cwtrainer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.SoundPool;
import android.util.Log;

import com.syvonix.cwtrainer.util.LRCUtil;

/*
 *  音频播放类
 */
public class PlayerUtil {
	/**
	 * Single shared instance. The first newInstance() builds it, as does the first one after
	 * release(); other calls only rebuild the MediaPlayer and the status thread.
	 */
	private static PlayerUtil instance = null;
	public static MediaPlayer player = null;
	public static boolean isPlaying = false;
	private static MainActivity context = null; // 主activity
	public static SoundPool soundPool;
	public static int qrmSound = -1;
	public static int noiseSound = -1;
	public static int qrmStream = 0; // stream id from play(), which pause, resume and setVolume take
	public static int noiseStream = 0; // stream id from play()
	public static boolean isQrmPause = false; // qrm是否已暂停
	public static boolean isQrmRun = false; // qrm是否已运行
	public static boolean isNoisePause = false; // noise是否已暂停
	public static boolean isNoiseRun = false; // noise是否已运行
	private LRCUtil lrcUtil;
	private int cTime = 0;
	private int[] times = null;
	private String[] lines = null;
	private int cIndex = 0;
	public ReadMPStatus readMPStatus = null;

	private PlayerUtil(MainActivity context) {
		super();
		PlayerUtil.context = context;
		initPlayer();
		// The pool and both sound loads happen once, because soundPool is static and is nulled
		// only by release().
		if (soundPool == null) {
			soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
			qrmSound = soundPool.load(context, R.raw.qrm, 1);
			noiseSound = soundPool.load(context, R.raw.noise, 1);
		}
	}

	public static PlayerUtil newInstance(MainActivity context) {
		if (instance == null)
			instance = new PlayerUtil(context);
		else
			instance.initPlayer();
		return instance;
	}

	// 初始化类实例
	private void initPlayer() {
		// A playing player is stopped before release. Either way player is null before the new one
		// is created below.
		if (player != null && player.isPlaying()) {
			player.stop();
			player.release();
			player = null;
		} else if (player != null) {
			player.release();
			player = null;
		}
		// A new thread object is needed for every playback because a Thread can be started only
		// once (see play()).
		readMPStatus = new ReadMPStatus();
		player = new MediaPlayer();
		PlayerUtil.setVolume();
		int noteSwitch = (Integer) MainActivity.configMap.get("note_switch");
		
		// note_switch 0 turns notes off, and any other value turns them on.
		lrcUtil = new LRCUtil(noteSwitch != 0);
		player.setOnCompletionListener(new CompletionListenerHandler());
		player.setOnErrorListener(new ErrorListenerHandler());
		player.setOnPreparedListener(new PreparedListenerHandler());
	}

	// 播放完成事件监听器
	class CompletionListenerHandler implements OnCompletionListener {
		public void onCompletion(MediaPlayer mp) {
			// Nulling player here ends the status thread's loop on its next check.
			isPlaying = false;
			player.release();
			player = null;
			if (soundPool != null) {
				stopQRM();
				stopNoise();
			}
		}

	}

	// 播放错误事件监听器
	class ErrorListenerHandler implements OnErrorListener {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			isPlaying = false;
			Log.i("CW", "播放文件出错");
			// Returning false lets MediaPlayer go on to call the completion listener.
			return false;
		}
	}

	// 播放准备事件监听器
	class PreparedListenerHandler implements OnPreparedListener {
		public void onPrepared(MediaPlayer mp) {
			mp.start();
			// isPlaying gates the status thread's loop.
			isPlaying = true;

		}
	}

	// 音频状态类
	class ReadMPStatus extends Thread {
		public void run() {
			try {
				int tmpIndex = 0;
				while (player != null && isPlaying) {
					cTime = player.getCurrentPosition();
					// Scans from the last timestamp back, so each line shows 200 ms early.
					// Example: times {0,1500,3000} and cTime 1350 picks index 1, since 1350 >
					// 1300. If no time matches, the previous index is kept.
					for (int i = times.length - 1; i >= 0; i--) {
						if (cTime > times[i] - 200) {
							tmpIndex = i;
							break;
						}
					}
					// The UI is posted to only when the current line changes, not on every 50 ms
					// poll.
					if (tmpIndex != cIndex) {
						cIndex = tmpIndex;
						context.lrcAboveText = lines[cIndex];
						if ((cIndex + 1) < lines.length) {
							context.lrcBelowText = lines[cIndex + 1];
						} else {
							context.lrcBelowText = "";
						}
						context.handler.post(context.updateLrcView);
						Log.i("CW", "发送更新歌词请求");
					}
					sleep(50);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @param path
	 *            播放数据源路径
	 */
	public void play(String path) {
		try {
			player.setDataSource(path);
			float vol = volumeOf("volume");
			Log.i("CW","volume:" + vol);
			player.setVolume(vol, vol);
			// prepare() is synchronous, but onPrepared, which starts playback, comes later through
			// the player's looper: isPlaying is set here so that the status thread started right
			// after this runs. On failure player is released and left null.
			player.prepare();
			isPlaying = true;
		} catch (Exception e) {
			if (player != null) {
				player.release();
				player = null;
			}
			Log.i("CW", "播放文件失败");
			e.printStackTrace();
		}
	}

	/**
	 * 播放
	 * 
	 * @param wavPath
	 *            音频数据源
	 * @param lrcPath
	 *            歌词路径
	 */
	public void play(String wavPath, String lrcPath) {
		play(wavPath);
		// play() leaves player null when the file cannot be played.
		if (player == null) {
			return;
		}

		playQRM();
		playNoise();

		// The console text, lyric view and status thread are set up only when the lrc file parses.
		boolean bln = lrcUtil.paser(lrcPath);
		Log.i("CW", "解析lrc文件返回" + bln);
		if (bln) {
			times = LRCUtil.times;
			lines = LRCUtil.lrcText;

			// 画面消息栏显示文本处理
			String consoleText = "";
			int trainMode = ((Integer) MainActivity.configMap
					.get("train_mode")).intValue();
			// The QSO mode, in the config and in the lrc file's type, joins all lines on one row
			// with two spaces. Otherwise each line is on its own row.
			if (MainActivity.TRAIN_QSO == trainMode && MainActivity.TRAIN_QSO == Integer.valueOf(lrcUtil.lrcInfo[5])) {
				for (int i = 0; i < lines.length; i++) {
					consoleText += lines[i] + "  ";
				}
			} else {
				for (int i = 0; i < lines.length; i++) {
					consoleText += lines[i] + "\n";
				}
			}
			context.consoleText = consoleText;
			context.handler.post(context.updateConsole);

			// 歌词初始显示两行
			if (lines.length > 1) {
				context.lrcAboveText = lines[0];
				context.lrcBelowText = lines[1];
				context.handler.post(context.updateLrcView);
			}
			readMPStatus.start();
		}
	}

	/**
	 * 停止播放
	 * 
	 */
	public void stop() {
		try {
			if (player != null && player.isPlaying()) {
				player.stop();
				player.release();
				player = null;
			}
			if (soundPool != null) {
				stopQRM();
				stopNoise();
			}
		} catch (Exception e) {
			Log.i("CW", "播放文件失败");
			e.printStackTrace();
		}
	}
	
	// 播放qrm声音
	public void playQRM() {
		float vol = volumeOf("qrm");
		if (vol != 0) {
			if (!isQrmRun) {
				Log.i("CW", "qrm:" + vol);
				// Loop -1 repeats the sound until paused.
				qrmStream = soundPool.play(qrmSound, vol, vol, 1, -1, 1.0f);
				isQrmRun = true;
			} else {
				soundPool.resume(qrmStream);
			}
		}
	}

	// 停止qrm声音
	public void stopQRM() {
		soundPool.pause(qrmStream);
		// Once the sound has been started, playQRM() resumes it.
		isQrmPause = true;
	}

	// 播放背景声
	public void playNoise() {
		float vol = volumeOf("noise");
		if (vol != 0) {
			if (!isNoiseRun) {
				Log.i("CW", "noise:" + vol);
				noiseStream = soundPool.play(noiseSound, vol, vol, 1, -1, 1.0f);
				isNoiseRun = true;
			} else {
				soundPool.resume(noiseStream);
			}
		}
	}

	// 停止背景声
	public void stopNoise() {
		soundPool.pause(noiseStream);
		isNoisePause = true;
	}

	// Settings run from 0 to 5 and players take 0 to 1, so a setting of 3 becomes 0.6.
	private static float volumeOf(String key) {
		return (Integer) MainActivity.configMap.get(key) / 5f;
	}

	// 设置音量
	public static void setVolume() {
		// 获取各声音音量
		float vol = volumeOf("volume");
		float noiseVol = volumeOf("noise");
		float qrmVol = volumeOf("qrm");

		// Changes apply only while the main audio is playing. Otherwise nothing happens.
		if (PlayerUtil.player != null && PlayerUtil.player.isPlaying()) {
			PlayerUtil.player.setVolume(vol, vol);
			if (soundPool != null) {
				// Zero pauses instead of stopping, so a later non-zero value can resume the sound.
				if (qrmVol == 0) {
					if (isQrmRun) {
						soundPool.pause(qrmStream);
						isQrmPause = true;
					}
				} else {
					if (isQrmRun) {
						if (isQrmPause) {
							soundPool.resume(qrmStream);
							soundPool.setVolume(qrmStream, qrmVol, qrmVol);
						} else {
							soundPool.setVolume(qrmStream, qrmVol, qrmVol);
						}
					} else {
						qrmStream = soundPool.play(qrmSound, qrmVol, qrmVol, 1, -1, 1.0f);
						isQrmRun = true;
					}
				}
				if (noiseVol == 0) {
					if (isNoiseRun) {
						soundPool.pause(noiseStream);
						isNoisePause = true;
					}
				} else {
					if (isNoiseRun) {
						if (isNoisePause) {
							soundPool.resume(noiseStream);
							soundPool.setVolume(noiseStream, noiseVol, noiseVol);
						} else {
							soundPool.setVolume(noiseStream, noiseVol, noiseVol);
						}
					} else {
						noiseStream = soundPool.play(noiseSound, noiseVol, noiseVol, 1, -1,
								1.0f);
						isNoiseRun = true;
					}
				}
			}
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		isPlaying = false;
		if (player != null) {
			player.release();
			readMPStatus = null;
			player = null;
		}
		// The pool is released too, so the next newInstance() builds a new instance and pool, in
		// which no sound is running or paused yet.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		isQrmPause = isQrmRun = isNoisePause = isNoiseRun = false;
		instance = null;
		lrcUtil.release();
	}
}
