#!/usr/bin/env python3
"""Writes the placeholder resources into src/main/resources: flat single-colour PNGs, TileMap
sprite files /a<id>, Stage files /b<id> and silent MIDI tunes. Run from anywhere; no arguments."""
import os, struct, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')


def put(name, data):
    os.makedirs(OUT, exist_ok=True)
    with open(os.path.join(OUT, name.lstrip('/')), 'wb') as f:
        f.write(data)


def png(name, w, h, rgb, hole=None):
    """Indexed 8-bit PNG in one colour. The 256-entry PLTE lets ImageLoader swap palette colours;
    hole = (x, y, w, h) is left transparent (palette index 1, alpha 0 in tRNS)."""
    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    rows = []
    for y in range(h):
        row = bytearray(w)
        if hole and hole[1] <= y < hole[1] + hole[3]:
            row[hole[0]:hole[0] + hole[2]] = b'\x01' * hole[2]
        rows.append(b'\x00' + bytes(row))
    pal = bytes(rgb) * 256
    trns = chunk(b'tRNS', b'\xff\x00') if hole else b''
    put(name, b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 3, 0, 0, 0))
        + chunk(b'PLTE', pal) + trns + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))


def colour(i):
    return ((i * 97 + 60) % 200 + 40, (i * 57 + 120) % 200 + 40, (i * 151 + 30) % 200 + 40)


# Plain images: name -> (width, height), from the regions their callers cut.
IMAGES = {
    'logo': (160, 80), 'logocp': (160, 80),                      # SplashScreen, centred
    'cover_background': (240, 320), 'cover_title': (232, 60), 'cover_pan': (12, 12),  # TitleScreen
    'ui_player_info_background': (170, 50),                      # PlayerInfoPanel, face hole below
    'ui_player_info_face': (93, 31),                             # 3 faces of 31x31
    'ui_player_info_exp': (44, 5), 'ui_big_arrow': (60, 22),     # exp strip; 2x2 arrows 30x11
    'number_value': (70, 11), 'number_hit': (170, 22),           # 10 digits 7x11 / 17x22
    'ui_player_info_rung_frame': (12, 11), 'ui_window_horn': (16, 16),
    'ui_win_pack': (23, 44),                                     # RewardSlot kinds 0/1, 23x22
    'ui_main_menu_background': (96, 42), 'ui_main_menu_icon': (100, 20),
    'ui_page_menu_background': (180, 40), 'ui_item_icon_background': (100, 20),
    'icon_item': (16 * 91, 16),                                  # 16x16 icons, index 0..90
    'e_ca': (20, 18), 'monster_face': (14 * 28, 28),             # monster types 0..13
    'ko': (54, 63), 'message_hit': (36, 14), 'message_blood': (48, 12), 'message_flash': (40, 10),
    'label_name': (66, 66), 'label_status': (14 * 31, 15), 'label_job': (49, 45),
    'skill_icon': (120, 60), 'skill_colw': (54, 12), 'skill_background': (22, 12),
}
HOLES = {'ui_player_info_background': (12, 10, 31, 31)}          # the face is drawn beneath it


def sprite(sid, image, rects, frames, rows):
    """TileMap record: name, no data block, ignored flag, rectangles, frames of parts
    (rect, flags, dx, dy as unsigned shorts), rows of cells (frame byte, then duration byte)."""
    b = struct.pack('>H', len(image)) + image.encode() + b'\x00\x00' + bytes([len(rects)])
    for r in rects:
        b += struct.pack('>4h', *r)
    b += bytes([len(frames)])
    for parts in frames:
        b += bytes([len(parts)])
        for rect, flags, dx, dy in parts:
            b += struct.pack('>BBHH', rect, flags, dx & 0xffff, dy & 0xffff)
    b += bytes([len(rows)])
    for cells in rows:
        b += bytes([len(cells)])
        for frame, duration in cells:
            b += bytes([frame, duration])
    put('/a%d' % sid, b)


# Frames of an actor: 0 standing, 1 attacking (16 px longer forward), 2 lying.
IDLE, WALK, HURT, DIE = [(0, 4)] * 2, [(0, 2)] * 4, [(0, 3), (2, 3)], [(2, 3)] * 4


def atk(*durations):
    return [(1, d) for d in durations]


def actor(sid, w, h, states, tiers=1, left=False):
    png('/actor_%d.png' % sid, w + 16, h, colour(sid))
    fwd = -w // 2 - (16 if left else 0)          # art facing left (Enemy.flags) reaches left
    frames = [[(0, 0, -w // 2, -h)], [(1, 0, fwd, -h + 8)], [(2, 0, -w // 2 - 8, -h // 2)]]
    sprite(sid, '/actor_%d.png' % sid, [(0, 0, w, h), (0, 0, w + 16, h - 8), (0, 0, w + 16, h // 2)],
           frames, states * tiers)


BASE = [IDLE, WALK, HURT, DIE]
# Warrior: rows 4-6 combo (strike on column 1, 1, 2), 7 finisher (column 3), 8 sweep (column 1),
# 9 skill 2, 10 spin (column 1, hits on ticks 1, 4, 7, 10); weapon tiers at row offsets 0/11/22.
actor(0, 32, 48, BASE + [atk(1, 2, 5), atk(1, 2, 5), atk(1, 1, 2, 5), atk(1, 1, 1, 4, 3),
                          atk(2, 4, 3), atk(3, 3, 3), atk(2, 12, 3)], tiers=3)
# Archer: 4 shot (column 7, charged start at 5), 5 skill 0 (7, 8), 6 skill 1 (13, 14), 7 charge;
# tiers at row offsets 0/8/16.
actor(1, 32, 48, BASE + [atk(*[1] * 8 + [3]), atk(*[1] * 9 + [3]), atk(*[1] * 15 + [3]),
                          atk(3, 3, 3, 3)], tiers=3)
# Mage (SiegeUnit): 4 hits on column 2, 5 hits on frames 2, 8, 14 of column 3, 6 on 0 and 8,
# 7 steps on 2 and 3.
actor(2, 32, 48, BASE + [atk(1, 1, 2, 3), atk(1, 1, 1, 16, 3), atk(*[1] * 9 + [3]),
                          atk(1, 1, 1, 3, 3)])
# Monsters 3..16: 16 rows. Types with variants (Monster.hpTable) keep them at row offsets 0, 5 and
# 10 with a state 5 row last; the others have state 5 at row 5 (Summoner, ArcherMonster), then spares.
SIZE = [40, 32, 32, 48, 20, 40, 20, 32, 32, 20, 48, 32, 80, 72, 32, 24, 40]      # Enemy.SIZE_TABLE
OFFS = [-30, -30, -30, -20, -36, -34, -30, -40, -26, -32, -36, -36, -38, -38, -36, -12, -30]
LEFT, VARIANTS = (3, 6, 8, 9, 11, 12, 13, 14, 15), (4, 5, 7, 8, 9, 15)
ATTACK = atk(2, 2, 2, 2, 2, 3)                   # column numbers up to 5 for the monster attacks
# ArcherMonster (13): state 4 acts on columns 0..18, state 5 on 0..14.
SPECIAL = {13: (atk(*[1] * 19 + [3]), atk(*[1] * 15 + [3]))}
for t in range(3, 17):
    a4, a5 = SPECIAL.get(t, (ATTACK, ATTACK))
    block = BASE + [a4]
    rows = block * 3 + [a5] if t in VARIANTS else block + [a5] + block * 2
    actor(t, SIZE[t], -OFFS[t] + 16, rows, left=t in LEFT)


def effect(sid, w, h, rows):
    png('/actor_%d.png' % sid, w, h, colour(sid))
    sprite(sid, '/actor_%d.png' % sid, [(0, 0, w, h)], [[(0, 0, -w // 2, -h // 2)]], rows)


SHORT = [(0, 1)] * 4
# 20 OrbEffect, 21 ChargeEffect, 22 FlashEffect, 23 ShockEffect, 24 MarkerEffect, 31 SweepEffect,
# 33 SlideEffect, 34 MenuTrigger (exit marker), 35 ChainEffect; the others are spares.
SIZES = {23: (16, 24), 24: (24, 8), 31: (64, 24), 33: (24, 16), 34: (32, 12), 35: (16, 24)}
for sid in [i for i in range(20, 36) if i not in (25, 26, 30, 32)]:   # effects: 8 rows of 4 cells
    effect(sid, *SIZES.get(sid, (16, 16)), rows=[SHORT] * 8)
# SummonSkill (30): rows 0, 3 fly, 1, 2 play once, 4 rises on 0/1, holds 2-7, falls 8/9 (these
# four are switched by the code each update, so they last 1 to stay put), explodes once on 12
# (lasts a single update) and ends after 13.
effect(30, 16, 16, [[(0, 2)] * 2, SHORT, SHORT, [(0, 2)] * 2] + [[(0, 1)] * 2 + [(0, 3)] * 6
       + [(0, 1)] * 2 + [(0, 1), (0, 1), (0, 0), (0, 2)]] + [SHORT] * 3)
# ShockwaveSkill (32): rows 0..3, rows 2 and 3 play once; row 2 strikes as it enters column 0.
effect(32, 24, 24, [[(0, 2)] * 2, SHORT, [(0, 2)] * 4, [(0, 2)] * 4] + [SHORT] * 4)

# Title menu labels (17): rows 0, 2 (music on), 3 (off), 4, 5 painted at column 0 from their top left.
png('/actor_17.png', 55, 15, colour(17))
sprite(17, '/actor_17.png', [(0, 0, 55, 15), (0, 0, 40, 15)], [[(0, 0, 0, 0)], [(1, 0, 0, 0)]],
       [[(0, 4)], [(0, 4)], [(0, 4)], [(1, 4)], [(0, 4)], [(0, 4)]])
# Title mascot (18): rows 0, 1 speech bubbles played once by DialogItem, 3 the selector.
png('/actor_18.png', 48, 48, colour(18))
sprite(18, '/actor_18.png', [(0, 0, 48, 24), (0, 0, 40, 48)], [[(0, 0, 0, 0)], [(1, 0, -20, -48)]],
       [[(0, 4)] * 4, [(0, 4)] * 4, [(0, 4)] * 4, [(1, 2)] * 4, [(0, 4)] * 4])
# Result rank (25): rows 0..6, one per rank, bigger with the rank; orbit (26): rows 0 and 1.
png('/actor_25.png', 40, 40, colour(25))
sprite(25, '/actor_25.png', [(0, 0, 16 + 4 * k, 16 + 4 * k) for k in range(7)],
       [[(k, 0, -8 - 2 * k, -8 - 2 * k)] for k in range(7)], [[(k, 4), (k, 4)] for k in range(7)])
png('/actor_26.png', 16, 16, colour(26))
sprite(26, '/actor_26.png', [(0, 0, 16, 16), (0, 0, 8, 8)], [[(0, 0, -8, -8)], [(1, 0, -4, -4)]],
       [[(0, 4)] * 2, [(1, 2)] * 2])

# Stages: int header, columns, 0, rows, 0 (32 x 16 = 512, the room width), layer count, then layers:
# kind, image, no data, x, y, flags, scale %, 2 spare bytes. Layers 2 and 3 both sit at y 140 so the
# actors (added to layer 2 or 3, BattleScreen.LAYER_INDEX) stand in the same place; kind 1 is not drawn.
LAYERS = [(0, 64, 140, 0, 20), (0, 64, 40, 100, 50), (0, 64, 100, 140, 100), (1, 64, 100, 140, 100)]
for s in range(5):
    b = struct.pack('>iBBBBb', 0, 32, 0, 16, 0, len(LAYERS))
    for i, (kind, w, h, y, scale) in enumerate(LAYERS):
        name = '/stage%d_%d.png' % (s, i)
        png(name, w, h, colour(40 + 4 * s + i))
        b += struct.pack('>bH', kind, len(name)) + name.encode() + struct.pack('>?hhbbbb', False, 0, y, 0, scale, 0, 0)
    put('/b%d' % s, b)

# Silent MIDI: format 0, one track, tempo 120 bpm, end of track after 4 bars, no notes.
track = b'\x00\xff\x51\x03\x07\xa1\x20' + b'\x8c\x00\xff\x2f\x00'
mid = b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', len(track)) + track
for name in ['cover'] + ['battle%d' % i for i in range(5)]:
    put('/mid_%s.mid' % name, mid)

for i, (name, (w, h)) in enumerate(sorted(IMAGES.items())):
    png('/%s.png' % name, w, h, colour(i), HOLES.get(name))
