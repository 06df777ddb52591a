import javax.microedition.lcdui.Graphics;

/**
 * Holds up to capacity key-pattern slots; the first slot whose pattern matches the rolling key
 * history becomes current.
 */
public class ComboSet {
	public ComboSet(int size) {
		capacity = size;
		slots = new MaskedImage[capacity];
		current = null; }
	
	/**
	 * Fills the first empty slot; when all slots are taken the image is dropped silently.
	 */
	public void add(MaskedImage mi) {
		int i;
		for (i = 0; i < capacity; i++)
			if (slots[i] == null) {
				slots[i] = mi;
				break; } }
	
	// Sums the last getByteCount() values, one per byte of the history
	public int getCurrentValue() {
		// Only the low four bytes survive the shifts, so getByteCount() above 4 adds zeros.
		int result = 0, value = valueHistory;
		if (current != null) {
			for (int i = 0; i < current.getByteCount(); i++) {
				result += (value & 0xFF);
				value >>= 8; }
			return result; }
		return 0; }
	
	public int getCurrentLength() {
		if (current != null)
			return current.getByteCount();
		return 0; }
	
	public int getCurrentType() {
		if (current != null)
			return current.getWidth();
		return 0; }
	
	public void render(Graphics g, int x, int y) {
		if (current != null) {
			current.draw(g, x, y); } }
	
	// Shifts key and value into the histories (one byte each) and looks for the first slot matching the key history
	public boolean matchKeys(int key, int value) {		
		// An int keeps four bytes, so the oldest key falls off after the fourth press.
		keyHistory = (keyHistory << 8) | (key & 0xFF);
		valueHistory = (valueHistory << 8) | (value & 0xFF);
		
		boolean matched = false;
		int index = 0;
		current = null;
		
		// Slot order sets priority: an earlier slot wins over a later one that also matches.
		while (index < capacity) {
			if (slots[index] != null)	
				if (slots[index].matches(keyHistory)) {
					current = slots[index];
					matched = true;
					break; }
			index++; }
		
		return matched; }
	
	/**
	 * Leaves current unchanged; it is reset on the next matchKeys call.
	 */
	public void clearHistory() {
		keyHistory = 0;
		valueHistory = 0; }
	
	private MaskedImage[] slots;
	
	private MaskedImage current;
	
	private int capacity;
	
	private int keyHistory;
	
	private int valueHistory; }
