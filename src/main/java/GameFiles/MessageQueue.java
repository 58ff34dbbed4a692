package GameFiles;

import java.util.Vector;

/**
 * Messages waiting to be shown, oldest first. Each Render takes one, so a key press shows the
 * next, and moves wait until the queue is empty.
 */
public class MessageQueue {
    private Vector messages = new Vector();
    private int capacity;

    public MessageQueue(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Appends a message. When the queue is full the oldest one is dropped.
     */
    public void AddMessages(String message) {
        if (messages.size() >= capacity) {
            messages.removeElementAt(0);
        }
        messages.addElement(message);
    }

    /**
     * Removes and returns the oldest message, "" when there is none.
     */
    public String GetMessage() {
        if (messages.isEmpty()) {
            return "";
        }
        String message = (String) messages.elementAt(0);
        messages.removeElementAt(0);
        return message;
    }

    public int getMessageQueueContents() {
        return messages.size();
    }

    /**
     * True when a queued message contains the text.
     */
    public boolean ContainsMessage(String text) {
        for (int i = 0; i < messages.size(); i++) {
            if (((String) messages.elementAt(i)).indexOf(text) >= 0) {
                return true;
            }
        }
        return false;
    }
}
