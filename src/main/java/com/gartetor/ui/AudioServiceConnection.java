/*
 * Links the audio player service to the MyAudios screen. Once bound, it stores the player
 * interface on the activity, tells the AudioChannelAdapter which channel is playing (or none), and
 * redraws the grid.
 */
package com.gartetor.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AudioServiceConnection implements ServiceConnection
{
    final MyAudios audioActivity;

    AudioServiceConnection(MyAudios activity)
    {
        audioActivity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        audioActivity.audioPlayer = com.elnoren.video.player.AudioPlayerStub.asInterface(service);
        // If isPlaying or getPlayingId throws, the catch prints it and the grid is not redrawn, so
        // the earlier highlight stays. The cast assumes the activity's adapter is an
        // AudioChannelAdapter.
        try
        {
            if (audioActivity.audioPlayer != null && audioActivity.audioPlayer.isPlaying())
            {
                ((AudioChannelAdapter) audioActivity.adapter).setPlayingId(audioActivity.audioPlayer.getPlayingId());
            }
            else
            {
                ((AudioChannelAdapter) audioActivity.adapter).setPlayingId((String) null);
            }
            audioActivity.adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
