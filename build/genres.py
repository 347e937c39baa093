#!/usr/bin/env python3
"""Writes the plainest working resources that the Java code names and that src/main/res lacks.

Run from the repo root: python3 build/genres.py.  It never changes a resource that is already there:
- layouts: a LinearLayout holding just the views that the classes inflating the layout look up or bind
  (findViewById casts, ButterKnife bindings), of the type they are cast to; a Button without text gets a word,
  and so does a view the code taps (a row gets a label, a plain View becomes a TextView, an image a solid square);
- ids, strings (text from the name, with %s where the code passes arguments), colours, dimens, integers;
- drawables and mipmaps: one small solid PNG each, its colour taken from the name;
- anims from their names (fade, slide, scale, rotate).
Styles, styleables, arrays, menus and raw files are written by hand, and so is a layout without the MARK
line or a value in a file other than the generated ones (GENERATED_VALUES): those it leaves alone, and writes
the rest anew each run.
"""
import os, re, struct, zlib, hashlib, glob

SRC = ['src/main/java', 'stubs']
MARK = '<!-- written by build/genres.py: the views that the code looks up -->'
GENERATED_VALUES = ('ids', 'strings', 'colors', 'dimens', 'integers')
RES = 'src/main/res'
FRAMEWORK = {'View', 'ViewGroup', 'TextView', 'ImageView', 'Button', 'ImageButton', 'EditText', 'CheckBox',
             'RadioButton', 'RadioGroup', 'ListView', 'GridView', 'ProgressBar', 'SeekBar', 'ScrollView',
             'HorizontalScrollView', 'FrameLayout', 'LinearLayout', 'RelativeLayout', 'Switch', 'ToggleButton',
             'WebView', 'Spinner', 'TextClock', 'ViewFlipper', 'ViewStub', 'VideoView', 'SurfaceView',
             'TextureView', 'RatingBar', 'AbsoluteLayout', 'TableLayout', 'Chronometer', 'NumberPicker',
             'TimePicker', 'DatePicker', 'CheckedTextView', 'AutoCompleteTextView', 'ImageSwitcher',
             'TextSwitcher', 'ViewAnimator', 'ExpandableListView', 'GridLayout', 'CalendarView', 'Gallery',
             'ViewSwitcher', 'TableRow', 'Space', 'QuickContactBadge', 'AnalogClock', 'DigitalClock'}
ABSTRACT = {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
            'CompoundButton': 'CheckBox', 'AbsSeekBar': 'SeekBar', 'Checkable': 'CheckBox'}


def java_files():
    for root in SRC:
        for dp, dn, fn in os.walk(root):
            for f in fn:
                if f.endswith('.java') and not f == 'R.java':
                    yield os.path.join(dp, f)


def existing(kind):
    names = set()
    for f in glob.glob(f'{RES}/{kind}*/*'):
        names.add(os.path.splitext(os.path.basename(f))[0].split('.')[0])
    return names


def existing_values(tag):
    names = set()
    for f in glob.glob(f'{RES}/values*/*.xml'):
        txt = open(f, encoding='utf-8').read()
        names |= set(re.findall(r'<%s[^>]*name="([^"]+)"' % tag, txt))
        if tag == 'item':
            names |= set(re.findall(r'<item[^>]*type="id"[^>]*name="([^"]+)"', txt))
            names |= set(re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="id"', txt))
    return names


def full_name(simple, src, pkg):
    simple = simple.strip()
    if simple in ABSTRACT:
        return ABSTRACT[simple]
    outer = simple.split('.')[0]
    if outer in FRAMEWORK and '.' not in simple:
        return simple
    m = re.search(r'^import\s+([\w.]+\.%s)\s*;' % re.escape(outer), src, re.M)
    base = m.group(1) if m else None
    if base is None:
        if re.search(r'\b(class|interface)\s+%s\b' % re.escape(outer), src):
            base = pkg + '.' + outer
        elif os.path.exists(os.path.join('src/main/java', *pkg.split('.'), outer + '.java')):
            base = pkg + '.' + outer
        else:
            return 'View'
    rest = simple.split('.')[1:]
    return base + ''.join('$' + r for r in rest)


def collect():
    layouts = {}   # layout -> {id: type}
    refs = {k: set() for k in ('id', 'string', 'color', 'drawable', 'mipmap', 'dimen', 'integer', 'anim', 'layout')}
    fmt_strings = set()
    for path in java_files():
        src = open(path, encoding='utf-8', errors='replace').read()
        pm = re.search(r'^package\s+([\w.]+);', src, re.M)
        pkg = pm.group(1) if pm else ''
        for kind in refs:
            refs[kind] |= set(re.findall(r'\bR\.%s\.(\w+)' % kind, src))
        for m in re.finditer(r'getString\(\s*R\.string\.(\w+)\s*,', src):
            fmt_strings.add(m.group(1))
        for m in re.finditer(r'format\(\s*(?:[\w.]+\.)?(?:getString|getResources\(\)\.getString)\(\s*R\.string\.(\w+)\s*\)\s*,', src):
            fmt_strings.add(m.group(1))
        ids = {}
        for m in re.finditer(r'\(\s*([\w.]+)\s*\)\s*(?:[\w.()]*\.)?findViewById\(\s*R\.id\.(\w+)\s*\)', src):
            ids[m.group(2)] = full_name(m.group(1), src, pkg)
        for m in re.finditer(r'findViewById\(\s*R\.id\.(\w+)\s*\)', src):
            ids.setdefault(m.group(1), 'View')
        for m in re.finditer(r'@BindView\(\s*R\.id\.(\w+)\s*\)\s*(?:@\w+\s+)*(?:(?:public|protected|private)\s+)?([\w.]+)\s+\w+', src):
            ids[m.group(1)] = full_name(m.group(2), src, pkg)
        for m in re.finditer(r'@OnClick\(\s*\{?([^)]*)\)', src):
            for i in re.findall(r'R\.id\.(\w+)', m.group(1)):
                ids.setdefault(i, 'View')
        # RemoteViews (home-screen widgets) take only plain framework views
        for meth, t in (('setTextViewText', 'TextView'), ('setTextColor', 'TextView'), ('setImageView\\w+', 'ImageView'),
                        ('setProgressBar', 'ProgressBar'), ('setOnClickPendingIntent', 'FrameLayout'),
                        ('setViewVisibility', 'FrameLayout'), ('setRemoteAdapter', 'ListView')):
            for m in re.finditer(r'\.%s\(\s*R\.id\.(\w+)' % meth, src):
                if ids.get(m.group(1), 'View') in ('View', 'FrameLayout'):
                    ids[m.group(1)] = t
        # hand-kept ButterKnife binders: the field type comes from the target class
        if path.endswith('$$ViewBinder.java'):
            target = os.path.join(os.path.dirname(path), os.path.basename(path).split('$')[0] + '.java')
            tsrc = open(target, encoding='utf-8', errors='replace').read() if os.path.exists(target) else ''
            for m in re.finditer(r'R\.id\.(\w+),\s*"(?:field|method)[^\']*\'(\w+)\'', src):
                fm = re.search(r'(?:public|protected|private)?\s*([\w.]+)\s+%s\s*;' % m.group(2), tsrc)
                ids[m.group(1)] = full_name(fm.group(1), tsrc, pkg) if fm else 'View'
            path = target
        # views the code clicks, and views whose text it sets: by id, or by the field or variable that holds it
        held = dict((v, i) for v, i in re.findall(r'\b(\w+)\s*=\s*(?:\([\w.]+\)\s*)?(?:[\w.()]*\.)?findViewById\(\s*R\.id\.(\w+)\s*\)', src))
        held.update((v, i) for i, v in re.findall(r'@BindView\(\s*R\.id\.(\w+)\s*\)\s*(?:@\w+\s+)*(?:(?:public|protected|private)\s+)?[\w.]+\s+(\w+)', src))
        held.update((v, i) for i, v in re.findall(r'R\.id\.(\w+),\s*"field \'(\w+)\'', src))
        clicked = set(re.findall(r'findViewById\(\s*R\.id\.(\w+)\s*\)\s*\)?\.setOn(?:Long)?ClickListener\(', src))
        clicked |= {held[v] for v in re.findall(r'\b(\w+)\.setOn(?:Long)?ClickListener\(', src) if v in held}
        clicked |= set(re.findall(r'R\.id\.(\w+),\s*"method', src))
        for m in re.finditer(r'@OnClick\(\s*\{?([^)]*)\)', src):
            clicked |= set(re.findall(r'R\.id\.(\w+)', m.group(1)))
        texted = {held[v] for v in re.findall(r'\b(\w+)\.set(?:Text|Hint)\(', src) if v in held}
        texted |= set(re.findall(r'findViewById\(\s*R\.id\.(\w+)\s*\)\s*\)?\.setText\(', src))
        # strings the code puts on a view: a button that goes through several shows the last before the code sets one
        worded = {}
        for v, w in re.findall(r'\b(\w+)\.setText\(\s*(?:[\w.()]*getString\(\s*)?R\.string\.(\w+)', src):
            if v in held:
                worded.setdefault(held[v], []).append(w)
        inflated = re.findall(r'R\.layout\.(\w+)', src)
        for lay in inflated:
            layouts.setdefault(lay, {})
        key = path.split('$')[0]
        FILE_IDS.setdefault(key, {}).update(ids)
        FILE_CLICKED.setdefault(key, set()).update(clicked)
        FILE_TEXTED.setdefault(key, set()).update(texted)
        FILE_WORDED.setdefault(key, {}).update(worded)
        FILE_LAYOUTS.setdefault(key, set()).update(inflated)
    manifest = open('src/main/AndroidManifest.xml', encoding='utf-8').read()
    for kind, name in re.findall(r'"@(\w+)/(\w+)"', manifest):
        if kind in refs:
            refs[kind].add(name)
    for key, lays in FILE_LAYOUTS.items():
        for lay in lays:
            for i, t in FILE_IDS.get(key, {}).items():
                # the code's own class wins over the framework type that another reader casts to
                if layouts[lay].get(i, 'View') == 'View' or layouts[lay][i] in FRAMEWORK and t not in FRAMEWORK:
                    layouts[lay][i] = t
            CLICKED.update((lay, i) for i in FILE_CLICKED.get(key, ()))
            TEXTED.update((lay, i) for i in FILE_TEXTED.get(key, ()))
            WORDED.update(((lay, i), w) for i, w in FILE_WORDED.get(key, {}).items())
    return layouts, refs, fmt_strings


FILE_IDS, FILE_LAYOUTS, FILE_CLICKED, FILE_TEXTED, FILE_WORDED = {}, {}, {}, {}, {}
CLICKED, TEXTED, WORDED = set(), set(), {}


def words(name):
    return re.sub(r'[_]+', ' ', name).strip()


def label(vid):
    """The words of an id without its kind: btn_add_alarm -> add alarm."""
    w = re.sub(r'^(btn|bt|ly|lin|rel|rl|tv|txt|iv|img|tog|cus)_|_(root|layout)$', '', vid)
    return words(w) or words(vid)


def colour(name, light=False):
    h = hashlib.md5(name.encode()).digest()
    r, g, b = h[0], h[1], h[2]
    if light:
        r, g, b = 160 + r % 96, 160 + g % 96, 160 + b % 96
    else:
        r, g, b = 40 + r % 150, 40 + g % 150, 40 + b % 150
    return r, g, b


def png(path, rgb, size=16):
    raw = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))
    open(path, 'wb').write(data)


def view_xml(t, vid, lay, has_text=False):
    """A view of the code's type; one that the user sees or taps has a size, and a word unless the code gives it one."""
    clicked, texted = (lay, vid) in CLICKED, (lay, vid) in TEXTED
    child = ''
    if t == 'View' and re.search(r'line|divide', vid):
        return f'    <View android:id="@+id/{vid}" android:layout_width="match_parent" android:layout_height="1dp" android:background="#ff9e9e9e" />\n'
    if t == 'View':
        t, clicked = 'TextView', True
    tag = t
    attrs = f'android:id="@+id/{vid}" android:layout_width="wrap_content" android:layout_height="wrap_content"'
    if re.search(r'(Pager|RecyclerView|ListView|GridView|WebView|ScrollView|Layout)$', t):
        attrs = f'android:id="@+id/{vid}" android:layout_width="match_parent" android:layout_height="0dp" android:layout_weight="1"'
        # a row that the code clicks gets a label, unless it is the root of an item that has texts of its own
        if clicked and re.search(r'^(\w+\.)*(Linear|Relative|Frame)Layout$', t) and not (vid.endswith('root') and has_text):
            child = f'<TextView android:layout_width="wrap_content" android:layout_height="wrap_content" android:padding="12dp" android:text="{label(vid)}" />'
    if '$' in t:
        tag, attrs = 'view', f'class="{t}" ' + attrs
    if t in ('Button', 'ToggleButton') or t.endswith('.Button'):
        attrs += f' android:text="{label(vid)}"'
    if t == 'TextView' and clicked:
        said = WORDED.get((lay, vid), [])
        word = f'@string/{said[-1]}' if len(set(said)) > 1 else '' if texted and not said else label(vid)
        attrs += ' android:minHeight="48dp" android:padding="12dp"' + (f' android:text="{word}"' if word else '')
    if t in ('EditText', 'AutoCompleteTextView'):
        attrs = attrs.replace('layout_width="wrap_content"', 'layout_width="match_parent"') + f' android:hint="{label(vid)}"'
    if t == 'ImageView' and clicked:
        attrs += ' android:minWidth="48dp" android:minHeight="48dp" android:src="#%02x%02x%02x" android:contentDescription="%s"' % (
            colour(vid) + (label(vid),))
    if child:
        return f'    <{tag} {attrs}>\n        {child}\n    </{tag}>\n'
    return f'    <{tag} {attrs} />\n'


def anim_xml(name):
    n = name.lower()
    if 'rotate' in n:
        body = '<rotate android:fromDegrees="0" android:toDegrees="360" android:pivotX="50%" android:pivotY="50%" android:repeatCount="infinite" android:duration="800" />'
    elif 'scale' in n or 'zoom' in n:
        a, b = ('0.8', '1.0') if ('in' in n and 'out' not in n) else ('1.0', '0.8')
        body = f'<scale android:fromXScale="{a}" android:toXScale="{b}" android:fromYScale="{a}" android:toYScale="{b}" android:pivotX="50%" android:pivotY="50%" android:duration="300" />'
    elif any(k in n for k in ('slide', 'push', 'up_in', 'down_out', 'actionsheet')):
        horiz = 'left' in n or 'right' in n
        into = n.endswith('in') or '_in_' in n
        sign = '-' if ('left' in n) == into and horiz or ('up' in n and not into) else ''
        frm, to = (f'{sign}100%', '0') if into else ('0', f'{sign}100%')
        ax = 'X' if horiz else 'Y'
        body = f'<translate android:from{ax}Delta="{frm}" android:to{ax}Delta="{to}" android:duration="300" />'
    elif 'hold' in n:
        body = '<translate android:fromXDelta="0" android:toXDelta="0" android:duration="300" />'
    else:
        a, b = ('1.0', '0.0') if ('out' in n or 'hide' in n) else ('0.0', '1.0')
        body = f'<alpha android:fromAlpha="{a}" android:toAlpha="{b}" android:duration="300" />'
    return ('<?xml version="1.0" encoding="utf-8"?>\n<set xmlns:android="http://schemas.android.com/apk/res/android">\n    '
            + body + '\n</set>\n')


def main():
    for f in glob.glob(f'{RES}/layout/*.xml'):
        if MARK in open(f, encoding='utf-8').read():
            os.remove(f)
    for f in GENERATED_VALUES:
        if os.path.exists(f'{RES}/values/{f}.xml'):
            os.remove(f'{RES}/values/{f}.xml')
    layouts, refs, fmt = collect()
    os.makedirs(f'{RES}/layout', exist_ok=True)
    have = existing('layout')
    for lay, ids in sorted(layouts.items()):
        if lay in have:
            continue
        has_text = any(t.endswith('TextView') for t in ids.values())
        body = ''.join(view_xml(t, i, lay, has_text) for i, t in sorted(ids.items()))
        open(f'{RES}/layout/{lay}.xml', 'w').write(
            '<?xml version="1.0" encoding="utf-8"?>\n' + MARK + '\n<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
            '    android:layout_width="match_parent" android:layout_height="match_parent" android:orientation="vertical">\n'
            + body + '</LinearLayout>\n')
    values = []
    for i in sorted(refs['id'] - existing_values('item')):
        values.append(('ids', f'    <item type="id" name="{i}" />'))
    for s in sorted(refs['string'] - existing_values('string')):
        text = words(s) + (' %1$s' if s in fmt else '')
        values.append(('strings', f'    <string name="{s}" formatted="false">{text}</string>'))
    for c in sorted(refs['color'] - existing_values('color')):
        values.append(('colors', '    <color name="%s">#%02x%02x%02x</color>' % ((c,) + colour(c))))
    for d in sorted(refs['dimen'] - existing_values('dimen')):
        values.append(('dimens', f'    <dimen name="{d}">16dp</dimen>'))
    for d in sorted(refs['integer'] - existing_values('integer')):
        values.append(('integers', f'    <integer name="{d}">40</integer>'))
    by_file = {}
    for f, line in values:
        by_file.setdefault(f, []).append(line)
    os.makedirs(f'{RES}/values', exist_ok=True)
    for f, lines in by_file.items():
        path = f'{RES}/values/{f}.xml'
        old = open(path).read().replace('</resources>\n', '') if os.path.exists(path) else \
            '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
        open(path, 'w').write(old + '\n'.join(lines) + '\n</resources>\n')
    for kind in ('drawable', 'mipmap'):
        os.makedirs(f'{RES}/{kind}', exist_ok=True)
        for d in sorted(refs[kind] - existing(kind)):
            png(f'{RES}/{kind}/{d}.png', colour(d, light=('bg' in d or 'background' in d)))
    os.makedirs(f'{RES}/anim', exist_ok=True)
    for a in sorted(refs['anim'] - existing('anim')):
        open(f'{RES}/anim/{a}.xml', 'w').write(anim_xml(a))


if __name__ == '__main__':
    main()
