// Stand-in for Walle's channel reader (com.meituan.android.walle:library, not served by any
// registry here). It reads the channel from the installed APK: an entry of the APK Signing Block
// with id 0x71777777 whose value is a UTF-8 JSON object with a "channel" field. When the APK is
// missing (as under Robolectric) or carries no channel, the default value is returned.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultValue) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return defaultValue;
        }
        File apk = new File(info.sourceDir);
        if (!apk.isFile()) {
            return defaultValue;
        }
        try {
            String channel = readChannel(apk);
            return channel == null || channel.isEmpty() ? defaultValue : channel;
        } catch (Exception e) {
            // Not an APK we can read, or a malformed block: no channel.
            return defaultValue;
        }
    }

    private static String readChannel(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirOffset = centralDirectoryOffset(file);
            if (centralDirOffset < 32) {
                return null;
            }
            // The signing block ends right before the central directory with its size and magic.
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong(0);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!SIG_BLOCK_MAGIC.equals(new String(magic, Charset.forName("US-ASCII")))
                    || blockSize < 24 || blockSize > centralDirOffset - 8) {
                return null;
            }
            // The block starts with its size again (8 bytes); the id-value pairs follow.
            long pairsStart = centralDirOffset - blockSize;
            ByteBuffer pairs = read(file, pairsStart, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new JSONObject(new String(value, Charset.forName("UTF-8"))).optString("channel", null);
                }
            }
            return null;
        }
    }

    /**
     * Finds the End of Central Directory record (it may be followed by a comment of up to 65535
     * bytes) and returns the central directory offset it holds, or -1.
     */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        int tailSize = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(file, length - tailSize, tailSize);
        for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE && (tail.getShort(i + 20) & 0xffff) == tailSize - EOCD_MIN_SIZE - i) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
