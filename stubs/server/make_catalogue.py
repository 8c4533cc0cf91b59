#!/usr/bin/env python3
# Generator of stubs/server/catalogue.json, the data file of the stub VOD server (vodstub.Server),
# which stands in for the VOD backend's database. Deterministic: run it again and the same file
# comes out. The server reads only catalogue.json; this script is kept to show how it was made.
import json, os, random

random.seed(20220401)

ADJ = [("Silent", "静默"), ("Golden", "金色"), ("Hidden", "隐秘"), ("Last", "最后的"), ("Crimson", "赤色"),
       ("Frozen", "冰封"), ("Distant", "遥远"), ("Broken", "破碎"), ("Wild", "狂野"), ("Secret", "秘密"),
       ("Eternal", "永恒"), ("Midnight", "午夜"), ("Lonely", "孤独"), ("Burning", "燃烧"), ("Northern", "北方"),
       ("Bright", "明亮")]
NOUN = [("Harbor", "港湾"), ("River", "河流"), ("Garden", "花园"), ("Empire", "帝国"), ("Voyage", "航程"),
        ("Mountain", "山峰"), ("City", "城市"), ("Legend", "传说"), ("Promise", "诺言"), ("Island", "岛屿"),
        ("Storm", "风暴"), ("Kingdom", "王国"), ("Melody", "旋律"), ("Detective", "侦探"), ("Journey", "旅程"),
        ("Valley", "山谷")]
ACTORS = ["Lin Wei", "Chen Yu", "Anna Berg", "Kenji Mori", "Park Jisoo", "Maria Costa", "Zhou Ming",
          "Tom Reyes", "Li Na", "Sato Aki", "Emma Stone-Hill", "Wang Lei"]


def group(gid, name, zh, items):
    return {"id": gid, "name": name, "zh": zh, "list": [{"id": i, "name": n, "zh": z} for i, n, z in items]}


REGION = [(11, "Mainland", "大陆"), (12, "Hong Kong", "香港"), (13, "Taiwan", "台湾"), (14, "USA", "美国"),
          (15, "Japan", "日本"), (16, "Korea", "韩国"), (17, "Europe", "欧洲"), (18, "Other", "其他")]
DATE = [(31, "2025", "2025"), (32, "2024", "2024"), (33, "2023", "2023"), (34, "2022", "2022"),
        (35, "2021", "2021"), (36, "2020", "2020"), (37, "Earlier", "更早")]
SUBTITLE = [(41, "Chinese", "中文字幕"), (42, "English", "英文字幕"), (43, "Bilingual", "中英双字"), (44, "None", "无字幕")]
LANGUAGE = [(51, "Mandarin", "国语"), (52, "Cantonese", "粤语"), (53, "English", "英语"), (54, "Japanese", "日语"),
            (55, "Korean", "韩语"), (56, "Other", "其他")]

# class id: (name, zh, programme count, episode range, types)
CLASSES = {
    14: ("Movies", "电影", 100, (1, 1), [(21, "Action", "动作"), (22, "Comedy", "喜剧"), (23, "Drama", "剧情"),
                                        (24, "Sci-Fi", "科幻"), (25, "Thriller", "惊悚"), (26, "Romance", "爱情")]),
    13: ("TV Series", "电视剧", 60, (6, 16), [(21, "Costume", "古装"), (22, "Urban", "都市"), (23, "Crime", "刑侦"),
                                            (24, "Family", "家庭"), (25, "Romance", "爱情")]),
    15: ("Variety", "综艺", 30, (4, 10), [(21, "Talk Show", "脱口秀"), (22, "Reality", "真人秀"), (23, "Music", "音乐")]),
    25: ("Anime", "动漫", 35, (6, 12), [(21, "Adventure", "冒险"), (22, "Fantasy", "奇幻"), (23, "Slice of Life", "日常")]),
    16: ("Kids", "少儿", 25, (5, 10), [(21, "Education", "益智"), (22, "Cartoon", "卡通"), (23, "Story", "故事")]),
    17: ("Sports", "体育", 20, (1, 3), [(21, "Football", "足球"), (22, "Basketball", "篮球"), (23, "Tennis", "网球")]),
}
TAB_ORDER = [14, 13, 15, 25, 16, 17]

names = [(a + " " + n, az + nz) for a, az in ADJ for n, nz in NOUN]
random.shuffle(names)
total = sum(c[2] for c in CLASSES.values())
while len(names) < total:
    e, z = names[len(names) - 256]
    names.append((e + " 2", z + "2"))

programmes = []
sid = 10001
k = 0
for cid in TAB_ORDER:
    cname, czh, count, (emin, emax), types = CLASSES[cid]
    for _ in range(count):
        en, zh = names[k]
        k += 1
        quality = random.choices([0, 1, 2, 3], [2, 4, 3, 2])[0]
        neps = random.randint(emin, emax)
        p2p = sid % 5 == 0
        date = random.choice(DATE)[0]
        status = (1 if date == 31 else 0) if neps == 1 else random.choice([2, 3])
        episodes = [{"title": "%02d" % (i + 1), "name": ("%s %d" % (en, i + 1)) if neps > 1 else en, "p2p": p2p}
                    for i in range(neps)]
        cast = random.sample(ACTORS, 3)
        programmes.append({
            "sid": sid, "cid": cid, "name": en + "&" + zh, "poster": "/poster/%d.png" % sid,
            "quality": quality, "grade": "%.1f" % random.uniform(5.5, 9.6),
            "multitrack": 1 if random.random() < 0.3 else 0,
            "region": random.choice(REGION)[0], "type": random.choice(types)[0], "date": date,
            "subtitle": random.choice(SUBTITLE)[0], "language": random.choice(LANGUAGE)[0],
            "status": status, "ishttp": 1 if p2p and sid % 2 == 0 else 0,
            "actors": ", ".join(cast[:2]), "director": cast[2],
            "drama": "%s: a title of the %s section of the stub catalogue." % (en, cname),
            "episodes": episodes})
        sid += 1

classes = {}
for cid, (cname, czh, count, eps, types) in CLASSES.items():
    spe = [{"id": 1, "name": "All", "zh": "全部"},
           {"id": 2, "name": "Latest", "zh": "最新", "date": [31, 32]},
           {"id": 3, "name": "Top rated", "zh": "高分", "minGrade": 8.0}]
    spe += [{"id": 100 + t, "name": n, "zh": z, "type": [t]} for t, n, z in types]
    spe += [{"id": 491, "name": "Blu-ray", "zh": "蓝光", "quality": [2]},
            {"id": 492, "name": "4K", "zh": "4K", "quality": [3]},
            {"id": 493, "name": "Multi-audio HD", "zh": "多音轨高清", "quality": [2, 3], "multitrack": 1},
            {"id": 496, "name": "Ultra HD", "zh": "超高清", "quality": [2, 3]}]
    classes[str(cid)] = {"speList": spe, "scrList": [
        group(1, "Region", "地区", REGION), group(2, "Type", "类型", types), group(3, "Date", "年份", DATE),
        group(4, "Subtitle", "字幕", SUBTITLE), group(5, "Language", "语言", LANGUAGE)]}


def page(pool, title, zh):
    def take(n, start):
        return [pool[(start + i) % len(pool)]["sid"] for i in range(n)]
    return {"first": {"one": take(2, 0), "two": take(4, 2), "three": take(6, 6)},
            "second": [{"title": title + " picks", "zh": zh + "精选", "one": take(3, 12), "two": take(6, 15)},
                       {"title": "More " + title.lower(), "zh": "更多" + zh, "one": take(3, 21), "two": take(6, 24)}]}


recommend = {}
for cid in TAB_ORDER:
    pool = sorted([p for p in programmes if p["cid"] == cid], key=lambda p: -float(p["grade"]))
    recommend[str(cid)] = page(pool, CLASSES[cid][0], CLASSES[cid][1])
# One title of live channels, played through the ForceTV client's local server (force://server/channel):
# the first poster of the Sports page.
programmes.append({
    "sid": sid, "cid": 17, "name": "Force Live&原力直播", "poster": "/poster/%d.png" % sid, "quality": 1,
    "grade": "7.0", "multitrack": 0, "region": 11, "type": 21, "date": 32, "subtitle": 44, "language": 51,
    "status": 3, "ishttp": 0, "actors": "Lin Wei, Chen Yu", "director": "Zhou Ming",
    "drama": "Force Live: live channels of the ForceTV client, a title of the Sports section of the stub catalogue.",
    "episodes": [{"title": "%02d" % i, "name": "Force Live %d" % i, "p2p": False,
                  "url": "force://live.example/live%02d" % i} for i in (1, 2, 3)]})
recommend["17"]["first"]["one"][0] = sid
recommend["31"] = page([p for p in programmes if p["quality"] == 3], "4K", "4K")
recommend["8888"] = page(sorted(programmes, key=lambda p: -float(p["grade"])), "Recommended", "推荐")
recommend["9999"] = page([p for p in programmes if p["date"] == 31], "New year", "新年")

tabs = [{"id": 31, "name": "4K", "isclass": 0}] + \
       [{"id": c, "name": CLASSES[c][0], "zh": CLASSES[c][1], "isclass": 1} for c in TAB_ORDER]

hosts = sorted({
    "gateway.south.example", "gateway.central.example", "gateway.west.example", "gateway-stage.north.example",
    "gateway-stage.central.example", "events.south.example", "events.central.example", "events.west.example",
    "events-stage.north.example", "events-stage.central.example", "speech.east.example", "speech.harbor.example",
    "speech-stage.north.example", "portal.south.example", "portal.central.example", "portal.west.example",
    "portal-stage.north.example", "portal-stage.central.example", "tasks.south.example", "tasks.central.example",
    "dl.south.example", "upload.south.example", "dl-a.example", "dl-b.example", "tracker.example", "live.example",
    "speedtest.example", "media.example", "cs.qrhost.example", "evolist.adhost.example", "cdn.example",
    "cdn2.example", "cs.service-a.example", "ads.service-b.example"})

catalogue = {
    "about": "Data of the stub VOD server (stands in for the VOD backend's database). Made by make_catalogue.py.",
    "hosts": hosts,
    "tabs": tabs,
    "classes": classes,
    "recommend": recommend,
    "update": {"version": 20220415, "code": 0, "file": "vod-update-20220415.apk",
               "comment": "1. Faster start-up\n2. Subtitle fixes"},
    "bt": {"tracker": "http://tracker.example/announce", "defaultspeedindex": 1, "dlcnf": [
        {"speedtype": "Normal", "dlspeed": 0, "upspeed": 0, "p2spspeed": 0, "maxtotalconn": 256,
         "maxhalfopenconn": 30, "udp": 1, "dht": 1, "speedindex": 1},
        {"speedtype": "Saver", "dlspeed": 2048, "upspeed": 256, "p2spspeed": 1024, "maxtotalconn": 64,
         "maxhalfopenconn": 10, "udp": 1, "dht": 0, "speedindex": 2},
        {"speedtype": "Turbo", "dlspeed": 0, "upspeed": 1024, "p2spspeed": 0, "maxtotalconn": 512,
         "maxhalfopenconn": 60, "udp": 1, "dht": 1, "speedindex": 3}]},
    "programmes": programmes,
}

out = os.path.join(os.path.dirname(os.path.abspath(__file__)), "catalogue.json")
def dumps(v):
    return json.dumps(v, ensure_ascii=False, separators=(",", ":"))


with open(out, "w", encoding="utf-8") as f:
    # One line per top-level entry, class, recommend page and programme: small diffs, easy to read.
    parts = []
    for key, value in catalogue.items():
        if isinstance(value, dict) and key in ("classes", "recommend"):
            inner = ",\n  ".join(dumps(k) + ":" + dumps(v) for k, v in value.items())
            parts.append(dumps(key) + ": {\n  " + inner + "\n }")
        elif key == "programmes":
            parts.append(dumps(key) + ": [\n  " + ",\n  ".join(dumps(v) for v in value) + "\n ]")
        else:
            parts.append(dumps(key) + ": " + dumps(value))
    f.write("{\n " + ",\n ".join(parts) + "\n}\n")
print(out, len(programmes), "programmes")
