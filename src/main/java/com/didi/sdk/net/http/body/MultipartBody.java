/*
 * Writes form parts in multipart format. Each part opens with two dashes and the boundary,
 * followed by its headers one per line, a blank line, the body and a line break; the stream ends
 * with the closing boundary. The parts list comes from MultipartBuilder and is stored as given,
 * not copied.
 */
package com.didi.sdk.net.http.body;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Random;

/**
 * 使用MultipartBuilder支持的支持Multipart格式的Body
 */
public class MultipartBody {

    private final List<FormPart> parts;
    private final Charset charset;
    private final String boundary;

    private final static char[] ALPHABET = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    public MultipartBody(Charset charset, String boundary, List<FormPart> parts) {
        this.boundary = boundary;
        this.charset = charset;
        this.parts = parts;
    }

    public static String generateBoundary() {
        StringBuilder buffer = new StringBuilder();
        Random rand = new Random();
        // nextInt(11) yields 0 to 10, so the boundary is 30 to 40 characters long, each drawn
        // independently from the 64 symbols in ALPHABET.
        int count = rand.nextInt(11) + 30; // a random size from 30 to 40
        for (int i = 0; i < count; i++) {
            buffer.append(ALPHABET[rand.nextInt(ALPHABET.length)]);
        }
        return buffer.toString();
    }

    public static void writeString(String string, OutputStream out) throws IOException {
        out.write(encode(Charsets.DEFAULT, string));
    }

    public static void writeBytes(byte[] data, OutputStream out) throws IOException {
        out.write(data, 0, data.length);
    }

    public static byte[] encode(final Charset charset, final String string) {
        // The encoder's buffer can be larger than its content, so only the remaining bytes are
        // copied into an exactly sized array.
        final ByteBuffer encoded = charset.encode(CharBuffer.wrap(string));
        final byte[] bytes = new byte[encoded.remaining()];
        System.arraycopy(encoded.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    public void writeTo(final OutputStream outstream) throws IOException {
        // Only the boundary uses the body's charset; the dashes, line breaks and header lines go
        // through writeString, which uses Charsets.DEFAULT.
        final byte[] boundary = encode(this.charset, this.boundary);
        for (final FormPart part : this.parts) {
            writeString("--", outstream);
            writeBytes(boundary, outstream);
            writeString("\r\n", outstream);
            final Headers headers = part.getHeaders();
            for (Header header : headers) {
                writeString(header.toString(), outstream);
                writeString("\r\n", outstream);
            }
            writeString("\r\n", outstream);
            final PartBody body = part.getBody();
            body.writeTo(outstream);
            writeString("\r\n", outstream);
        }
        writeString("--", outstream);
        writeBytes(boundary, outstream);
        // Example with boundary B and one part: --B, CRLF, each header line followed by CRLF, a
        // bare CRLF, the body, CRLF, and finally --B-- followed by CRLF.
        writeString("--", outstream);
        writeString("\r\n", outstream);
    }
}
