/*
 * Plays MIDI tracks through MMAPI Player objects that are built once, one per entry in sources,
 * when the object is constructed. play forwards to playTrack, which stops the track at
 * currentIndex, records the new index here and in DocomoUtil.trackIndex, then prefetches, applies
 * DocomoUtil.volume and starts the new player. setVolume scales a step by 20 and passes it on to
 * DocomoUtil. stop halts whichever player currentIndex names.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 声音播放器类，提供游戏音频播放功能
 * 支持音频文件的加载、播放、音量控制和停止操作
 */
public class SoundPlayer {
    
    /** 媒体播放器数组，管理多个音频源 */
    Player[] players;
    
    /** 标签字符串，初始为空字符串 */
    String label = "";
    
    /** 音量值，为音量档位的20倍 */
    private int volume;
    
    public static int counter;
    
    /** 循环播放标志 */
    private boolean looping;
    
    /** 当前播放的音频索引，-1表示未设置 */
    int currentIndex = -1;
    
    /** 音频源数组，存储音频文件路径和MIME类型 */
    public static String[][] sources = new String[][]{
        {"/snd/s0.mid", "audio/midi"}
    };

    /**
     * 构造函数，初始化播放器并创建所有媒体播放器
     */
    SoundPlayer() {
        // Starting at 0 rather than -1 means stop and stopCurrent act on the first player even
        // before anything has played.
        this.currentIndex = 0;
        this.createPlayers();
    }

    /**
     * 创建所有音频播放器实例
     * 遍历sources数组，为每个音频文件创建Player对象
     */
    public void createPlayers() {
        // A source that fails to load is only logged and leaves a null slot; the stop paths check
        // for null, but playTrack on that index throws NullPointerException, which play swallows.
        this.players = new Player[sources.length];
        for (int i = 0; i < sources.length; ++i) {
            try {
                this.players[i] = Manager.createPlayer(this.getClass().getResourceAsStream(sources[i][0]), sources[i][1]);
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * 设置播放音量
     * @param volume 音量档位，实际音量为其20倍
     */
    public void setVolume(int volume) {
        try {
            // For example, a step of 3 stores 60 and forwards 60.
            this.volume = volume * 20;
            DocomoUtil.setVolume(volume * 20);
        }
        catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 播放指定索引的音频
     * @param index 音频索引
     * @param loop 是否循环播放
     */
    public void play(int index, boolean loop) {
        try {
            this.looping = loop;
            this.looping = true; // 强制循环播放
            this.playTrack(index, this.looping);
        }
        catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 停止当前播放的音频
     */
    public void stop() {
        if (this.currentIndex < 0) {
            return;
        }
        try {
            if (this.players[this.currentIndex] != null) {
                this.players[this.currentIndex].stop();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放指定音频，停止当前播放的音频
     * @param index 要播放的音频索引
     * @param loop 是否循环播放
     */
    void playTrack(int index, boolean loop) {
        System.out.println("为什么为什么为什么为什么为什么为什么为什么为什么");
        // Stopping has to happen before currentIndex changes, otherwise the old track would keep
        // playing alongside the new one.
        this.stopCurrent();
        DocomoUtil.trackIndex = index;
        this.currentIndex = index;
        try {
            // Prefetching first acquires the media resources before the volume is set and playback
            // starts.
            this.players[this.currentIndex].prefetch();
            ((VolumeControl)this.players[this.currentIndex].getControl("VolumeControl")).setLevel(DocomoUtil.volume);
            // A loop count of -1 repeats without end, and 1 plays once.
            this.players[this.currentIndex].setLoopCount(loop ? -1 : 1);
            this.players[this.currentIndex].start();
        }
        catch (MediaException mediaException) {
            // 忽略媒体异常
        }
    }

    /**
     * 停止当前播放的音频
     */
    void stopCurrent() {
        try {
            if (this.players[this.currentIndex] != null) {
                this.players[this.currentIndex].stop();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前音量级别
     * @return 当前音量值
     */
    int getVolume() {
        return this.volume;
    }
}
