// Small replacement for the Walle channel reader (not served by any registry): reads the channel JSON
// (id 0x71777777) from the APK Signing Block of the app's own APK file.
package com.meituan.android.walle;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final String MAGIC = "APK Sig Block 42";

    public static ChannelInfo getChannelInfo(Context context) {
        try (RandomAccessFile file = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String value = readValue(file, CHANNEL_ID);
            if (value == null) {
                return null;
            }
            JSONObject json = new JSONObject(value);
            String channel = json.optString("channel", null);
            Map<String, String> extras = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!"channel".equals(key)) {
                    extras.put(key, json.getString(key));
                }
            }
            return new ChannelInfo(channel, extras);
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
    }

    private static String readValue(RandomAccessFile file, int id) throws IOException {
        long cdOffset = centralDirectoryOffset(file);
        if (cdOffset < 32) {
            return null;
        }
        ByteBuffer footer = read(file, cdOffset - 24, 24);
        long blockSize = footer.getLong();
        byte[] magic = new byte[16];
        footer.get(magic);
        if (!MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))
                || blockSize < 24 || blockSize > Integer.MAX_VALUE - 8 || cdOffset - blockSize - 8 < 0) {
            return null;
        }
        ByteBuffer block = read(file, cdOffset - blockSize - 8, (int) blockSize + 8);
        if (block.getLong() != blockSize) {
            return null;
        }
        block.limit(block.capacity() - 24);
        while (block.remaining() >= 12) {
            long length = block.getLong();
            if (length < 4 || length > block.remaining()) {
                return null;
            }
            int pairId = block.getInt();
            byte[] value = new byte[(int) length - 4];
            block.get(value);
            if (pairId == id) {
                return new String(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long fileSize = file.length();
        if (fileSize < EOCD_SIZE) {
            return -1;
        }
        int tailSize = (int) Math.min(fileSize, EOCD_SIZE + 0xffff);
        long tailStart = fileSize - tailSize;
        ByteBuffer tail = read(file, tailStart, tailSize);
        for (int pos = tailSize - EOCD_SIZE; pos >= 0; pos--) {
            if (tail.getInt(pos) == EOCD_SIGNATURE && (tail.getShort(pos + 20) & 0xffff) == tailSize - EOCD_SIZE - pos) {
                return tail.getInt(pos + 16) & 0xffffffffL;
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
