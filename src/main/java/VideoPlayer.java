/*
 * Wraps the MIDP media API around one shared Player and its VideoControl, for camera capture with
 * preview and snapshot, and for playing video or audio from a slice of a byte array. Each
 * operation sets step before each call it makes and catches failures into lastError, so
 * getStatusMessage can report the stage that failed. Calls must come in order: create, then
 * startPreview, then captureFrame, which closes the player; playVideo then stopVideo; playAudio
 * then stopAudio.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public class VideoPlayer {
	/**
	 * Returns false if the camera player cannot be created or realized; on success videoControl is
	 * whatever getControl returned, which may be null.
	 */
	public boolean create() {
		step = 0;
		try {
			player = Manager.createPlayer("capture://video");
			step = 1;
			player.realize();
			step = 2;
			videoControl = (VideoControl) player.getControl("VideoControl");
			return true; }
		catch (MediaException e) {
			lastError = e.getMessage();
			return false; }
		catch (Throwable e) {
			lastError = e.getMessage();
			return false; } }
	
	/**
	 * Needs create to have succeeded first; with a null videoControl the call throws, and the
	 * Throwable handler turns that into false.
	 */
	public boolean startPreview(Canvas canvas, int x, int y, int width, int height) {
		step = 0;
		try {
			videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
			try {
				step = 1;
				videoControl.setDisplayLocation(x, y);
				step = 2;
				videoControl.setDisplaySize(width, height); }
			catch (MediaException e) {
				// If placing or sizing the display fails, it falls back to full screen; if that
				// fails too, it still goes on to setVisible and start.
				try {
					step = 3;
					videoControl.setDisplayFullScreen(true); }
				catch (MediaException f) {
					lastError = e.getMessage(); } }
			
			step = 4;
			videoControl.setVisible(true);
			step = 5;
			player.start();
			return true; }
		catch (MediaException e) {
			lastError = e.getMessage();
			return false; }
		catch (Throwable e) {
			lastError = e.getMessage();
			return false; } }
	
	// Copies the snapshot to the end of frame and closes the player; returns the number of bytes copied
	public int captureFrame(byte[] frame) {
		int l = 0;
		step = 0;
		try {
			byte[] snapshot = videoControl.getSnapshot(null);
			step = 1;
			// Copies only when the snapshot is strictly shorter than the buffer, aligned to its
			// end: a 600-byte snapshot in a 1000-byte frame fills indices 400 to 999 and returns
			// 600, while an equal or larger snapshot copies nothing and returns 0 but still closes
			// the player.
			if (snapshot.length < frame.length) {
				l = snapshot.length;
				System.arraycopy(snapshot, 0, frame, frame.length - l, l); }
			snapshot = null;
			step = 2;
			player.close();
			player = null;
			videoControl = null; }
		catch (MediaException e) {
			lastError = e.getMessage(); }
		catch (Exception e) {
			lastError = e.getMessage(); }
		return l; }
	
	public String getStatusMessage() {
		// A result such as "(3) ..." after playVideo means the failure came during realize.
		return "(" + step + ") " + lastError; }
	
	public boolean playVideo(byte[] data, int offset, int datalen, String contentType, Canvas canvas, int x, int y, int width, int height) {	
		step = 0;
		try {
			// Only the datalen bytes starting at offset are fed to the player.
			inputStream = new ByteArrayInputStream(data, offset, datalen);
			
			step = 1;
			player = Manager.createPlayer(inputStream, contentType);
			
			step = 2;
			player.setLoopCount(1);
			
			step = 3;
			player.realize();
			
			step = 4;
			videoControl = (VideoControl) player.getControl("VideoControl");
			
			step = 5;
			videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
			
			try {
				step = 6;
				videoControl.setDisplayLocation(x, y);
				
				step = 7;
				videoControl.setDisplaySize(width, height); }
			catch (MediaException e) {
				try {
					step = 8;
					videoControl.setDisplayFullScreen(true); }
				catch (MediaException f) {
					lastError = f.getMessage(); } }
			
			step = 9;
			videoControl.setVisible(true);
			
			step = 10;
			player.start();
			return true; }
		catch (MediaException e) {
			lastError = e.getMessage();
			return false; }
		catch (IOException e) {
			lastError = e.getMessage();
			return false; }
		catch (Throwable e) {
			// toString is used here so the status still names the exception class when its message
			// is null.
			lastError = e.toString();
			return false; } }
	
	/**
	 * If stop, deallocate or close throws, the fields keep their values and the message goes to
	 * lastError.
	 */
	public void stopVideo() {
		try {
			player.stop();
			player.deallocate();
			player.close();
			
			player = null;
			videoControl = null;
			inputStream = null; }
		catch (Exception e) {
			lastError = e.getMessage(); } }
	
	public boolean playAudio(byte[] data, int offset, int datalen, String contentType) {	
		step = 0;
		try {
			inputStream = new ByteArrayInputStream(data, offset, datalen);
			
			step = 1;
			player = Manager.createPlayer(inputStream, contentType);
			
			step = 2;
			player.setLoopCount(1);
			
			step = 3;
			player.realize();
			
			step = 4;
			player.start();
			return true; }
		catch (MediaException e) {
			lastError = e.getMessage();
			return false; }
		catch (IOException e) {
			lastError = e.getMessage();
			return false; }
		catch (Throwable e) {
			lastError = e.toString();
			return false; } }
	
	public void stopAudio() {
		try {
			player.stop();
			player.deallocate();
			player.close();
			
			player = null;
			inputStream = null;
		} catch (Exception e) {
			lastError = e.getMessage(); } }
	
	public static String[] getSupportedContentTypes() {
		return Manager.getSupportedContentTypes(null); }
	
    public static void playTone(int note, int duration, int volume) {
		// Any failure to play the tone is ignored.
		try { Manager.playTone(note, duration, volume); }
		catch (Exception e) {} }
	
	private Player player;
	private VideoControl videoControl;
	private String lastError;
	private int step;
	private ByteArrayInputStream inputStream; }
