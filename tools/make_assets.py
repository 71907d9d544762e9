#!/usr/bin/env python3
# Writes the placeholder assets under src/main/assets/ (bins, fonts, particles, sounds, images, languages.xml).
# Run from anywhere: python3 tools/make_assets.py. Needs the gdx 1.9.14 jar in ~/.m2, oggenc (vorbis-tools),
# cjpeg (libjpeg-turbo-progs) and fonts-wqy-microhei; the data tables of bin/raw are the text files in tools/tables/.
import colorsys, os, shutil, struct, subprocess, tempfile, zipfile, zlib

TOOLS = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(TOOLS, "..", "src", "main", "assets")
JAR = os.path.expanduser("~/.m2/repository/com/badlogicgames/gdx/gdx/1.9.14/gdx-1.9.14.jar")

# 3x5 pixel font, one string of 15 bits per character, rows top to bottom
FONT = {
    "0": "111101101101111", "1": "010110010010111", "2": "111001111100111", "3": "111001111001111",
    "4": "101101111001001", "5": "111100111001111", "6": "111100111101111", "7": "111001010010010",
    "8": "111101111101111", "9": "111101111001111", "+": "000010111010000", "-": "000000111000000",
    ":": "000010000010000", "%": "101001010100101", "/": "001001010100100", "?": "111001011000010",
    "A": "010101111101101", "B": "110101110101110", "C": "011100100100011", "D": "110101101101110",
    "E": "111100110100111", "F": "111100110100100", "G": "011100101101011", "H": "101101111101101",
    "I": "111010010010111", "K": "101101110101101", "L": "100100100100111", "M": "101111111101101",
    "N": "110101101101101", "O": "010101101101010", "P": "110101110100100", "R": "110101110101101",
    "S": "011100010001110", "T": "111010010010010", "U": "101101101101111", "V": "101101101101010",
    "W": "101101111111101", "X": "101101010101101", "Y": "101101010010010", " ": "000000000000000",
}


def png(w, h, pix):
    """pix: bytearray of w*h*4 RGBA."""
    raw = b"".join(b"\0" + bytes(pix[y * w * 4:(y + 1) * w * 4]) for y in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


class Canvas:
    def __init__(self, w, h):
        self.w, self.h, self.pix = w, h, bytearray(w * h * 4)

    def put(self, x, y, c):
        if 0 <= x < self.w and 0 <= y < self.h:
            self.pix[(y * self.w + x) * 4:(y * self.w + x) * 4 + 4] = bytes(c)

    def rect(self, x0, y0, w, h, c):
        for y in range(max(y0, 0), min(y0 + h, self.h)):
            self.pix[(y * self.w + max(x0, 0)) * 4:(y * self.w + min(x0 + w, self.w)) * 4] = bytes(c) * (min(x0 + w, self.w) - max(x0, 0))

    def circle(self, x0, y0, w, h, c):
        rx, ry = w / 2.0, h / 2.0
        for y in range(h):
            dy = (y + 0.5 - ry) / ry
            if dy * dy <= 1:
                half = int(rx * (1 - dy * dy) ** 0.5 + 0.5)
                self.rect(x0 + int(rx) - half, y0 + y, 2 * half, 1, c)

    def text(self, s, cx, cy, maxw, maxh, c):
        """Draws s centred on (cx, cy), as large as fits in maxw x maxh."""
        s = s.upper()
        k = max(1, min(maxw // (4 * len(s)), maxh // 6, 8))
        x = cx - (4 * len(s) - 1) * k // 2
        y = cy - 5 * k // 2
        for ch in s:
            bits = FONT.get(ch, FONT["?"])
            for i, b in enumerate(bits):
                if b == "1":
                    self.rect(x + (i % 3) * k, y + (i // 3) * k, k, k, c)
            x += 4 * k

    def png(self):
        return png(self.w, self.h, self.pix)


def colour(n, light=0.55):
    r, g, b = colorsys.hls_to_rgb((n * 0.618034) % 1.0, light, 0.75)
    return (int(r * 255), int(g * 255), int(b * 255), 255)


def ink(c):
    return (0, 0, 0, 255) if c[0] * 0.3 + c[1] * 0.59 + c[2] * 0.11 > 150 else (255, 255, 255, 255)


SERIAL = [0]


def image(spec):
    """spec: (w, h) plain rectangle with its index, or a dict: w, h, shape 'rect'/'circle',
    word (button text), window (x, y, w, h) left transparent, cells N (N glyphs side by side), glyphs (labels of the cells),
    rows N (N frames stacked), labels (labels of the rows)."""
    SERIAL[0] += 1
    c = colour(SERIAL[0])
    if isinstance(spec, tuple):
        spec = {"w": spec[0], "h": spec[1]}
    w, h = spec["w"], spec["h"]
    cv = Canvas(w, h)
    if "cells" in spec or "rows" in spec:
        n = spec.get("cells", spec.get("rows"))
        labels = spec.get("glyphs") or spec.get("labels") or [str(i) for i in range(n)]
        for i in range(n):
            cc = colour(SERIAL[0], 0.35 + 0.3 * (i % 2))
            if "cells" in spec:
                cw = w // n
                cv.rect(i * cw + 1, 1, cw - 2, h - 2, cc)
                cv.text(labels[i], i * cw + cw // 2, h // 2, cw - 4, h - 4, ink(cc))
            else:
                ch = h // n
                cv.rect(1, i * ch + 1, w - 2, ch - 2, colour(SERIAL[0] + 7 * i))
                cv.text(labels[i], w // 2, i * ch + ch // 2, w - 8, ch - 8, ink(colour(SERIAL[0] + 7 * i)))
        return cv.png()
    (cv.circle if spec.get("shape") == "circle" else cv.rect)(0, 0, w, h, c)
    word = spec.get("word") or spec.get("index")
    if word is not None and min(w, h) >= 12:
        cv.text(word, w // 2, h // 2, w * 3 // 4, h * 3 // 4, ink(c))
    if "window" in spec:
        cv.rect(*spec["window"], (0, 0, 0, 0))
    return cv.png()


def digits(n, w=None, h=28):
    """A digit sheet of n glyphs: 0-9, then '+' and '-' (or the separator for 11)."""
    tail = {5: [], 10: [], 11: ["-"], 12: ["+", "-"]}[n]
    glyphs = [str(i) for i in range(10 if n >= 10 else n)] + tail
    return {"w": w or 20 * n, "h": h, "cells": n, "glyphs": glyphs}


def B(w, h, word=None, shape="rect"):
    return {"w": w, "h": h, "word": word, "shape": shape}


def C(w, h=None):
    return {"w": w, "h": h or w, "shape": "circle"}


# Sizes and words per bin entry; entries not listed get the bin's default size.
BINS = {
    "ui": (101, (64, 64), {
        0: C(120), 3: C(120), 4: C(60), 5: C(120), 6: C(100), 7: C(200), 8: B(60, 60, "X"),
        9: (32, 32), 10: (200, 50), 14: (300, 60), 15: B(60, 60, "SND"), 16: B(60, 60, "OFF"),
        17: C(80), 19: B(360, 140, "TITLE"), 21: B(60, 60, "SFX"), 22: B(60, 60, "VIB"),
        23: B(120, 60, "OK"), 26: B(60, 64, "II"), 28: B(60, 60, "MUS"), 29: C(60),
        30: {"w": 92, "h": 124, "rows": 2, "labels": ["OK", "NO"]},
        31: {"w": 92, "h": 124, "rows": 2, "labels": ["OK", "UP"]},
        32: B(60, 60, "X"), 33: B(80, 80, "X"), 34: (300, 80), 35: digits(10), 36: (24, 24), 37: (200, 200),
        38: (180, 96), 40: (400, 100), 52: (80, 80), 55: (80, 80), 58: (80, 80), 59: digits(12),
        62: digits(11), 63: (20, 120), 64: C(64), 65: digits(5, 300, 90), 66: digits(10), 67: digits(10),
        68: digits(10), 69: digits(11, 330, 40), 70: digits(10, 300, 48), 71: digits(12), 72: digits(11),
        73: digits(11), 74: digits(11), 75: digits(10), 76: digits(10), 77: digits(10), 81: (300, 24),
        82: (300, 24), 84: (32, 32), 85: (32, 32), 86: (400, 8), 87: (60, 28), 89: (440, 300),
        90: C(40), 93: C(40), 94: digits(10), 95: digits(10), 96: C(36), 97: C(36), 98: (80, 28), 99: (64, 64),
    }),
    "load": (5, (64, 64), {0: (400, 300), 1: (20, 20), 2: (40, 40), 3: B(300, 60, "LOADING"), 4: (320, 80)}),
    "bg": (17, (480, 854), {0: (300, 70), 2: (300, 70), 3: (300, 70), 4: (440, 620), 6: (120, 160),
        7: (480, 200), 9: (480, 200), 12: (120, 160), 13: (480, 200), 14: (120, 160), 16: (120, 160)}),
    "effect": (22, C(96), {10: digits(10, 160, 24), 11: {"w": 120, "h": 180, "rows": 3},
        21: {"w": 100, "h": 250, "rows": 5}}),
    "scores": (13, (128, 128), {4: {"w": 400, "h": 100, "cells": 4, "glyphs": ["1", "2", "3", "4"]},
        5: (400, 60), 6: digits(10), 7: digits(10), 8: digits(10), 9: digits(10), 10: B(48, 48, "ME")}),
    "item": (72, C(80), {}),
    "lan_cn": (30, (160, 48), {16: B(160, 60, "HOME"), 17: B(240, 80, "PLAY"), 18: B(240, 80, "START")}),
    "cover": (27, (100, 100), {3: C(120), 14: (64, 64), 15: (64, 64), 17: digits(11), 18: digits(10),
        19: B(100, 100, "HELP"), 20: B(100, 100, "SHOP"), 21: B(100, 100, "RANK"), 22: (70, 80), 23: (70, 80)}),
    "cov_cn": (2, (400, 160), {}),
    "mod_cn": (3, (200, 80), {0: B(200, 80, "STORY"), 1: B(200, 80, "ENDLESS"), 2: B(200, 80, "MODE")}),
    "help_cn": (9, (400, 500), {0: (64, 64), 1: (64, 64)}),
    "help_pub": (7, (400, 500), {}),
    "shop": (44, (80, 80), {12: {"w": 270, "h": 30, "cells": 9}, 31: {"w": 60, "h": 160, "rows": 4},
        38: (100, 100), 39: (100, 100), 40: (100, 100), 41: (100, 100)}),
    "start": (69, (80, 80), {9: B(200, 80, "GO"), 10: C(70), 28: digits(10), 29: digits(10), 38: B(200, 80, "START"),
        65: (24, 28)}),
    "end": (32, (80, 80), {5: B(140, 60, "SHARE"), 6: B(80, 80, "SHR"), 7: B(140, 60, "RETRY"), 8: B(140, 60, "HOME"),
        16: B(140, 60, "SHARE"), 19: B(140, 60, "BACK"), 26: digits(10), 30: (60, 200),
        31: {"w": 40, "h": 240, "rows": 8}}),
    "allrole": (72, (100, 100), {}),
    "enemy": (3, (128, 128), {}),
    "about": (1, (400, 500), {}),
    "gut": (5, (400, 300), {}),
    # names given here for the code's empty names (see the report of issue 7)
    # 0: the crop frame, see-through over the rectangle the face is cut from (46,221 388x406 on the
    # screen; the frame is drawn with its bottom at y 746, so its top is at -108)
    "photo": (5, (80, 80), {0: {"w": 480, "h": 854, "window": (46, 329, 388, 406)}, 1: B(100, 100, "SHOT", "circle"), 2: B(80, 80, "FACE"),
        3: {"w": 90, "h": 210, "rows": 3, "labels": ["GAL", "SW", "BACK"]}}),
    "share": (2, (440, 600), {0: (64, 64)}),
    "skillpanel": (6, (64, 64), {0: (440, 500), 4: B(60, 60, "X"), 5: B(200, 70, "USE")}),
    "dialog": (6, (128, 128), {0: (440, 200), 4: B(80, 60, "OK")}),
}
for b in range(37):  # character frame banks, labelled bank-frame
    BINS["f%02d" % b] = (10, (160, 220), {i: B(160, 220, "%d-%d" % (b, i)) for i in range(10)})

TABLES = ["level", "text", "item", "skill", "unit", "map", "group", "shop"]  # raw streams 0..7
SOUNDS = ["press", "tip", "cry", "fly", "pa1", "click", "bird", "tooth", "protect", "dieing", "falldown",
    "cry1", "cry2", "countdown", "star", "ready", "go", "beat", "glass", "pan", "plunger", "item", "bonus",
    "pa2", "blood", "ko", "unlockskill"]
FONTS = ["item", "Tip_cn", "Skill_cn", "SHOWG", "LV", "ename", "dlg_black"]
PARTICLES = ["pressG", "pressR", "pressY", "feverpress", "starfly", "combo", "crit", "lvfloat", "starfloat",
    "unlockskill", "winstar", "losestar", "skillstar", "bubble0", "bubble1", "bubble2", "star", "light",
    "bonuslight", "fire"]
LANG = {
    "Buy_Item_Max": "Item limit reached", "Buy_Item_Used_Max_Count": "No more uses", "CreateFaceImageError": "Face image error",
    "Demo": "Demo", "Diff_Unlock": "Difficulty unlocked", "Exit_Confirm": "Exit the game?", "Face2_Tip": "Take a face photo",
    "Face_Unlock_Sequ": "Unlock faces in order", "GetPictureError": "Picture error", "Get_Item": "Got an item",
    "Get_Tooth": "Got %s teeth", "Infinity_Locked": "Endless mode locked", "Infinity_Unlock": "Endless mode unlocked",
    "Input_Error": "Input error", "Input_Name": "Enter your name", "Invite_For_Teeth": "Invite a friend for %s teeth",
    "Item_1": "Item 1 (first)", "Item_2": "Item 2 (second)", "Item_3": "Item 3", "Lv_Max": "Max level", "No_Ads": "No ads",
    "Pay_Bag": "Bag bought", "Pay_Success": "Bought %s coins", "Pay_Success_Face": "Face bought",
    "Pay_Success_Item": "Item bought", "Pay_Success_Skill_1": "Skill bought", "Pay_Success_Skill_Max": "Skill maxed",
    "Pay_Success_UpHand": "Hand upgraded", "Pay_Success_UpHand_Final": "Hand at final level", "Remove_Ads": " Ads removed",
    "Return_Confirm": "Back to menu?", "Share_1": "I beat %s", "Share_2": "%s hits", "Share_3": "Stage %s",
    "Share_4": "%s coins", "Share_5": "Come and play", "Share_Info": "Shared: %s coins", "Share_Info1": "Shared: %s and %s, %s",
    "Shop_Item_Locked": "Unlocks at level %s", "Shop_Skill_Locked": "Unlocks at level %s", "Skill1_Locked": "Skill locked",
    "Skill_UP_USE_TOOTH": "Upgrade for %s teeth", "Skill_Up_OK": "Skill upgraded", "Skill_Use_Max": "Skill used up",
    "Tooth_Tip": "Not enough teeth", "Tuto_Self": "Try it yourself", "Unlock_Tip": "Unlocked",
}
for i in range(1, 7):
    LANG["Skill_%d" % i] = "Skill %d: %%s" % i
    LANG["Skill_%d_UP" % i] = "Skill %d: %%s -> %%s" % i


def write(rel, data):
    path = os.path.join(OUT, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def binfile(btype, entries):
    """Head 0, type, key byte 100 (key 0), count = entries + 1, plain offsets, body."""
    offs, pos = [], 0
    for e in entries:
        offs.append(pos)
        pos += len(e)
    offs.append(pos)
    head = struct.pack(">iBBH", 0, btype, 100, len(offs)) + b"".join(struct.pack(">i", o) for o in offs)
    return head + b"".join(entries)


def string_table(rows):
    """TextUtil.readStringTable: ushort count, int char length per row, int byte count, UTF-8 text."""
    text = "".join(rows).encode("utf-8")
    return (struct.pack(">H", len(rows)) + b"".join(struct.pack(">i", len(r.encode("utf-16-be")) // 2) for r in rows)
            + struct.pack(">i", len(text)) + text)


def frame_group(bank, frame):
    """FrameGroup: short part count; per part short bank, short frame, int x, int y, byte flipX,
    byte flipY, float rotation, int depth."""
    return struct.pack(">hhhiibbfi", 1, bank, frame, 0, 0, 0, 0, 0.0, 0)


def particle(name):
    rng = lambda lo, hi: "lowMin: 0.0\nlowMax: 0.0\nhighMin: %s\nhighMax: %s\nrelative: false\n" \
        "scalingCount: 1\nscaling0: 1.0\ntimelineCount: 1\ntimeline0: 0.0\n" % (lo, hi)
    return ("%s\n- Delay -\nactive: false\n- Duration - \nlowMin: 500.0\nlowMax: 500.0\n"
        "- Count - \nmin: 0\nmax: 20\n- Emission - \n%s- Life - \n%s- Life Offset - \nactive: false\n"
        "- X Offset - \nactive: false\n- Y Offset - \nactive: false\n- Spawn Shape - \nshape: point\n"
        "- Spawn Width - \n%s- Spawn Height - \n%s- X Scale - \n%s- Y Scale - \nactive: false\n"
        "- Velocity - \nactive: true\n%s- Angle - \nactive: true\n%s- Rotation - \nactive: false\n"
        "- Wind - \nactive: false\n- Gravity - \nactive: false\n- Tint - \ncolorsCount: 3\ncolors0: 1.0\n"
        "colors1: 1.0\ncolors2: 1.0\ntimelineCount: 1\ntimeline0: 0.0\n- Transparency - \nlowMin: 0.0\n"
        "lowMax: 0.0\nhighMin: 1.0\nhighMax: 1.0\nrelative: false\nscalingCount: 2\nscaling0: 1.0\n"
        "scaling1: 0.0\ntimelineCount: 2\ntimeline0: 0.0\ntimeline1: 1.0\n- Options - \nattached: false\n"
        "continuous: false\naligned: false\nadditive: true\nbehind: false\npremultipliedAlpha: false\n"
        "spriteMode: single\n- Image Paths -\n%s.png\n\n" % (name, rng(40.0, 40.0), rng(500.0, 500.0),
        rng(0.0, 0.0), rng(0.0, 0.0), rng(16.0, 16.0), rng(50.0, 100.0), rng(0.0, 360.0), name))


def main():
    for d in ["bin", "font", "particle", "sound", "music", "img", "data"]:
        shutil.rmtree(os.path.join(OUT, d), ignore_errors=True)
    for name, (n, default, special) in BINS.items():
        entries = []
        for i in range(n):
            spec = special.get(i, default)
            if isinstance(spec, tuple):
                spec = {"w": spec[0], "h": spec[1]}
            spec = dict(spec)
            if spec.get("word") is None and "cells" not in spec and "rows" not in spec:
                spec["index"] = str(i)
            entries.append(image(spec))
        write("bin/" + name, binfile(0, entries))
    tables = []
    for t in TABLES:
        with open(os.path.join(TOOLS, "tables", t + ".txt"), encoding="utf-8") as f:
            tables.append(string_table([r for r in f.read().split("\n") if r]))
    write("bin/raw", binfile(3, tables))
    write("bin/rdata", binfile(5, [frame_group(g // 10, g % 10) for g in range(360)]))
    with zipfile.ZipFile(JAR) as jar:
        fnt = jar.read("com/badlogic/gdx/utils/arial-15.fnt").decode("utf-8")
        page = jar.read("com/badlogic/gdx/utils/arial-15.png")
    for name in FONTS:
        write("font/%s.fnt" % name, fnt.replace('file="arial-15.png"', 'file="%s.png"' % name).encode("utf-8"))
        write("font/%s.png" % name, page)
    # the leaderboard's TrueType font under the name it asks for: WenQuanYi Micro Hei (Apache-2.0), from
    # Debian's fonts-wqy-microhei, which has Latin as well as CJK glyphs for the names on the board
    shutil.copy("/usr/share/fonts/truetype/wqy/wqy-microhei.ttc", os.path.join(OUT, "font", "DroidSansFallback.ttf"))
    for name in PARTICLES:
        write("particle/" + name, particle(name).encode("utf-8"))
        cv = Canvas(16, 16)
        cv.circle(0, 0, 16, 16, colour(PARTICLES.index(name) + 200, 0.7))
        write("particle/%s.png" % name, cv.png())
    with tempfile.TemporaryDirectory() as tmp:
        wav, ogg = os.path.join(tmp, "s.wav"), os.path.join(tmp, "s.ogg")
        with open(wav, "wb") as f:  # 0.1 s of silence, 22050 Hz mono 16 bit
            data = b"\0\0" * 2205
            f.write(b"RIFF" + struct.pack("<I", 36 + len(data)) + b"WAVEfmt " + struct.pack("<IHHIIHH", 16, 1, 1, 22050, 44100, 2, 16)
                    + b"data" + struct.pack("<I", len(data)) + data)
        subprocess.run(["oggenc", "-Q", "--serial", "1", "-o", ogg, wav], check=True)
        with open(ogg, "rb") as f:
            sound = f.read()
        for name in SOUNDS:
            write("sound/%s.ogg" % name, sound)
        write("music/bg.ogg", sound)
        for i in range(7):  # 480x854 backgrounds for the shared screenshot and Info's custom dialog
            r, g, b, _ = colour(300 + i)
            ppm = os.path.join(tmp, "i.ppm")
            with open(ppm, "wb") as f:
                f.write(b"P6 480 854 255\n" + bytes((r, g, b)) * (480 * 854))
            write("img/%d.jpg" % i, subprocess.run(["cjpeg", "-quality", "75", ppm], check=True, capture_output=True).stdout)
    write("img/sw.png", image(B(64, 64, "SW")))
    write("img/logores/sp.png", image(B(480, 854, "SP")))
    write("img/logores/cp.png", image(B(480, 854, "CP")))
    xml = ['<?xml version="1.0" encoding="utf-8"?>', "<languages>", '\t<language name="zh_CN">']
    xml += ['\t\t<string key="%s" value="%s"/>' % (k, LANG[k]) for k in sorted(LANG)]
    xml += ["\t</language>", "</languages>", ""]
    write("data/languages.xml", "\n".join(xml).encode("utf-8"))


if __name__ == "__main__":
    main()
