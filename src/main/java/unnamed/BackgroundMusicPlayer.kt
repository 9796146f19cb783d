/*
 * Plays short sound effects and a looping background track through separate MediaPlayer instances
 * held in one singleton. Clicks and effects lower the ambient player's volume while they sound,
 * and their completion listeners raise it again. The background track is streamed from a link kept
 * in SpUtils, prepared asynchronously once, and later paused and resumed. isBgmPrepared ties
 * together playBgm, its prepared listener and pauseBgm.
 */
package unnamed

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.text.TextUtils
import com.garrilix.common.R
import com.garrilix.common.app.BaseApp
import com.garrilix.common.helper.ToastHelper

object  BackgroundMusicPlayer {
    private var clickPlayer: MediaPlayer? = null
    private var bgmPlayer: MediaPlayer? = null
    private var ambientPlayer: MediaPlayer? = null
    private var effectPlayer: MediaPlayer? = null

    /**
     * Ids matched in playEffect; several share one clip, e.g. 1 and 4 both play the
     * red-packet-coming sound.
     */
    private var redPacketComingSoundId = 1
    @JvmStatic
    var bgmSoundId = 2
        private set
    @JvmStatic
    var ambientSoundId = 3
        private set
    private var redPacketComingAltSoundId = 4
    private var redSignSoundId = 5
    private var coinResultSoundId = 6
    private var redCountDownSoundId = 7
    private var redPacketClickSoundId = 8
    @JvmStatic
    var clickSoundId = 9
        private set

    /**
     * Never reassigned here, so it stays 0, and playEffect(0) takes the first branch and plays the
     * home coin clip.
     */
    @JvmStatic
    var playingSoundId = 0
        private set

    /**
     * True from the moment the music player is built until its prepared callback runs, false
     * afterwards; pausing and resuming act only when it is false.
     */
    private var isBgmPrepared = true

    /**
     * Plays only while the stored voice switch is on, which defaults to off. One player is built
     * lazily and reused, and a call while it still sounds is ignored rather than restarted.
     */
    @JvmStatic
    fun playClickSound() {
        val open = SpUtils.getBoolean("IS_OPEN_BACKGROUND_VOICE", false)
        if (!open) return
        try {
            if (clickPlayer == null) {
                clickPlayer = MediaPlayer.create(BaseApp.context, R.raw.answer_btn_click)
            }

            clickPlayer?.setVolume(1f, 1f)
            if (clickPlayer?.isPlaying == false) {
                // Ducks the ambient player to 0.1; on completion it comes back to 0.8, not to full
                // volume.
                setEffectVolume(0.1f)
                clickPlayer?.start()
                clickPlayer?.setOnCompletionListener {
                    // 结束后
                    setEffectVolume(0.8f)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A matched id builds a fresh player and releases the old one, cutting off an effect that is
     * still sounding. An unmatched id keeps the current player and starts it again if it is not
     * playing.
     */
    @JvmStatic
    fun playEffect(soundId: Int) {
        try {
            val previousPlayer = effectPlayer
            if (soundId == playingSoundId) {
                effectPlayer =
                    MediaPlayer.create(BaseApp.context, R.raw.home_coin_anim_audio)
            } else if (soundId == redPacketComingSoundId || soundId == redPacketComingAltSoundId) {
                effectPlayer =
                    MediaPlayer.create(BaseApp.context, R.raw.red_packet_coming_audio)
            } else if (soundId == bgmSoundId || soundId == coinResultSoundId) {
                effectPlayer =
                    MediaPlayer.create(BaseApp.context, R.raw.coin_or_withdraw_result_autio)
            } else if (soundId == ambientSoundId) {
                effectPlayer =
                    MediaPlayer.create(BaseApp.context, R.raw.nine_lottery_running_audio)
            } else if (soundId == redSignSoundId) {
                effectPlayer =
                    MediaPlayer.create(BaseApp.context, R.raw.red_sign_random_audio)
            } else if (soundId == redCountDownSoundId) {
                effectPlayer =
                    MediaPlayer.create(BaseApp.context, R.raw.red_count_down_audio)
            } else if (soundId == redPacketClickSoundId) {
                effectPlayer =
                    MediaPlayer.create(BaseApp.context, R.raw.red_packet_click_audio)
            } else if (soundId == clickSoundId) {
                effectPlayer =
                    MediaPlayer.create(BaseApp.context, R.raw.chat_group_voice_applaud)
            }
            // A player replaced by a new one is released; an unmatched id keeps it.
            if (effectPlayer !== previousPlayer) previousPlayer?.release()

            effectPlayer?.setVolume(1f, 1f)
            // A null player from a failed create yields null here, not false, so nothing starts.
            if (effectPlayer?.isPlaying == false) {
                setEffectVolume(0.1f)
                effectPlayer?.start()
                effectPlayer?.setOnCompletionListener {
                    // 结束后
                    setEffectVolume(1f)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun pauseBgm() {
        try {
            if (bgmPlayer != null && bgmPlayer?.isPlaying == true && !isBgmPrepared) {
                bgmPlayer?.pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun pauseAmbient() {
        try {
            if (ambientPlayer != null && ambientPlayer?.isPlaying == true) {
                ambientPlayer?.pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns early when KEY_TO_MAIN_ACTIVITY is 1 (a missing key counts as 1), when the switch is
     * off, or when the link is empty. The first call only builds the player and starts async
     * preparation, and the prepared listener starts playback; later calls resume a paused,
     * prepared player.
     */
    @JvmStatic
    fun playBgm() {
        // 背景音乐开关
        val isOpen: Boolean = SpUtils.getBoolean("KEY_OPEN_ALL_BG_MUSIC", true)
        // 音频地址
        val link = SpUtils.getString("KEY_ALL_BG_MUSIC_LINK", "")

        if (SpUtils.getInt("KEY_TO_MAIN_ACTIVITY", 1) == 1) {
            return
        }
        if (!isOpen || TextUtils.isEmpty(link)) {
            return
        }
        try {
            if (bgmPlayer == null) {
                bgmPlayer = MediaPlayer()

                bgmPlayer?.setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
                bgmPlayer?.setDataSource(link)
                bgmPlayer?.isLooping = true
                isBgmPrepared = true
                ToastHelper.show("加载音乐中，请等待！")
                bgmPlayer?.prepareAsync()// 异步缓冲
                // On error the player is reset, released and dropped, so the next call builds it
                // again.
                bgmPlayer?.setOnErrorListener { mp, what, extra ->
                    bgmPlayer?.reset()
                    bgmPlayer?.release()
                    bgmPlayer = null
                    false
                }

                bgmPlayer?.setOnPreparedListener {
                    isBgmPrepared = false
                    // 准备完成
                    bgmPlayer?.start()
                }
            }
            if (bgmPlayer?.isPlaying == false && !isBgmPrepared) {
                // 开始播放
                bgmPlayer?.start()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置音量大小
     */
    @JvmStatic
    fun setEffectVolume(endVolume: Float) {
        // Sets the same level on both channels; nothing happens when no ambient player exists.
        ambientPlayer?.setVolume(endVolume, endVolume)
    }
}
