package vellavex.modelbridge.utility;

import vellavex.log.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This class generates a unique identifier.<br>
 * The identifier combines the local host address, the time and a sequence number.
 * 
 */
public final class UUIDFactory {

    /**
     * Address necessary for creating UUIDs, initialized once on startup.
     */
    protected static InetAddress mAddress=null;
    
    /**
     * Hexadecimal ID derived from the local host address
     */
    private static String macAddressId = "";
    
    /**
     * Last time the sequence was reset
     */
    private static long lastTime = System.currentTimeMillis();
    
    /**
     * The sequence number resets whenever the system time is updated.
     */
    private static int sequence=0;
    
    static {
        try {
            mAddress = InetAddress.getLocalHost();
        
            // convert the address into a hexadecimal string.
            if (mAddress != null) {
                byte[] macBytes = mAddress.getAddress();
                int combinedInt = 0;
                for(int x=0; x<macBytes.length; x++) {
                    combinedInt = (combinedInt << 8) + macBytes[x];
                }
                // No zero padding, so 0x0a000001 becomes "a000001" and the id length varies.
                macAddressId = Integer.toHexString(combinedInt);
            }
        } catch (UnknownHostException e) {
            // macAddressId keeps its initial value, so UUIDs carry only the time and sequence
            // part.
            Log.logException("unable to get localhost information.  UUIDs will not be unique", e);
        }
    }
    
    /**
     * Creates a new UUID.
     * 
     * @return the UUID String
     */
    public static String createUUID() {
        // The parts are joined with no separator.
        StringBuffer uid = new StringBuffer(macAddressId);
        appendTimeAndSequence(uid);
        return uid.toString();
    }
    
    /**
     * Combines the system time and the sequence into a hexadecimal string and appends it
     * @param buffer the buffer to which to append the time and sequence
     * 
     */
    private static synchronized void appendTimeAndSequence(StringBuffer buffer)
    {
        // lastTime changes only here, so the time part stays fixed from class load until the
        // sequence reaches Integer.MAX_VALUE.
        if (sequence==Integer.MAX_VALUE)
        {
            // On wraparound, wait until at least 10 msec have passed since lastTime
            // so that a previously generated UUID is not repeated.
            long now;
            while (true) {
                now=System.currentTimeMillis();
                // Waits until the clock is at least 10 ms past the stored time, so the new time
                // part differs from every earlier one.
                if (now>=lastTime+10) {
                    break;
                }
                try {
                    Thread.sleep(10);
                }
                catch(InterruptedException ex) {
                    // ignore
                }
            }
            lastTime=now;
            sequence=0;
        }
        buffer.append(Long.toHexString(lastTime));
        // The current value is used, then incremented.
        buffer.append(Integer.toHexString(sequence++));
    }
    
    /**
     * Return the id derived from the local host address
     * 
     * @return the address identifier
     */
    public static String getMACAddressID() {
        return macAddressId;
    }
}
