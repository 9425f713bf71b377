/*
 * Asks an ordered list of header parsers for an image's type or orientation and returns the first
 * definite answer, or UNKNOWN or -1 when no parser gives one. The stream methods mark the stream
 * once and reset it after every parser, so each parser starts reading from the same byte. A stream
 * that cannot mark is first wrapped in a RewindableStream that takes its buffers from the pool. A
 * null buffer or stream returns the fallback without consulting any parser.
 */
package com.bumptech.glide.load;

import pool.ArrayPool;

import stream.RewindableStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class e_2 {

  public static ImageHeaderParser.ImageType c(
      List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // Parsers are tried in list order and the first non-UNKNOWN answer wins, so earlier entries
    // take priority; an empty list falls through to UNKNOWN.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = parser.a(buffer);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  public static ImageHeaderParser.ImageType b(
      List<ImageHeaderParser> parsers,
      InputStream is,
      ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new RewindableStream(is, byteArrayPool);
    }

    // 5 * 1024 * 1024 = 5,242,880 bytes; by the InputStream contract, reset may throw if a parser
    // reads past this limit.
    is.mark(5 * 1024 * 1024);

    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      try {
        ImageHeaderParser.ImageType type = parser.c(is);
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
      } finally {
        // Runs on every exit, whether the parser returned a result or threw.
        is.reset();
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  public static int a(
      List<ImageHeaderParser> parsers,
      InputStream is,
      ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return -1;
    }
    if (!is.markSupported()) {
      is = new RewindableStream(is, byteArrayPool);
    }

    is.mark(5 * 1024 * 1024);

    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      try {
        // Same loop as the type lookup, with -1 as the "no answer" value that moves on to the next
        // parser.
        int orientation = parser.b(is, byteArrayPool);
        if (orientation != -1) {
          return orientation;
        }
      } finally {
        is.reset();
      }
    }

    return -1;
  }
}
