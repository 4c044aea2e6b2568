#!/usr/bin/env python3
"""Writes a placeholder PNG: one solid shape (circle or rectangle) in one colour.
Usage: placeholder.py out.png RRGGBB [circle|rect] [size]"""
import struct, sys, zlib

def png(path, rgb, shape="circle", size=48):
    r, g, b = (int(rgb[i:i + 2], 16) for i in (0, 2, 4))
    c = (size - 1) / 2.0
    rows = b""
    for y in range(size):
        row = b"\x00"
        for x in range(size):
            inside = shape == "rect" or (x - c) ** 2 + (y - c) ** 2 <= c * c
            row += bytes((r, g, b, 255 if inside else 0))
        rows += row
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
    data += chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b"")
    open(path, "wb").write(data)

if __name__ == "__main__":
    png(sys.argv[1], sys.argv[2], *(sys.argv[3:4] or ["circle"]), *map(int, sys.argv[4:5]))
