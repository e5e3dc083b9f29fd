#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AAR dependencies, copies the sources that compile, makes R.

Usage: prepare.py <basedir> <target> <R package> <framework-res.apk>
1. Each AAR under target/aar: its classes.jar and libs/*.jar are unzipped into target/classes (both compilers,
   surefire and exec have that folder on their class path); its res/ is copied into target/aar-res/<name>
   with the changes that Debian's aapt 1 needs to read it.
2. src/main/java less the paths listed in excluded-sources.txt is synced into target/src-filtered.
3. aapt makes R.java (for the app and for every AAR package with resources) and target/app-resources.ap_.
"""
import os, re, shutil, subprocess, sys, zipfile, hashlib

base, target, rpkg, frameworkres = sys.argv[1:5]
aar_dir = os.path.join(target, 'aar')
classes = os.path.join(target, 'classes')
res_out = os.path.join(target, 'aar-res')
extra_res = os.path.join(target, 'aar-res-extra')
MAX_API = 29


def aars():
    for root, _, files in os.walk(aar_dir):
        for f in sorted(files):
            if f.endswith('.aar'):
                yield os.path.join(root, f)


def unzip_classes(data_zip):
    for info in data_zip.infolist():
        n = info.filename
        if n.endswith('/') or n == 'META-INF/MANIFEST.MF' or n.endswith('module-info.class') or n.startswith('META-INF/versions/'):
            continue
        dest = os.path.join(classes, n)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        with open(dest, 'wb') as out:
            out.write(data_zip.read(info))


def fix_values(text):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%p?)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def copy_res(src, dest, ids):
    macros = {}
    for root, _, files in os.walk(src):
        for f in files:
            if os.path.basename(root).startswith('values') and f.endswith('.xml'):
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, f), encoding='utf-8').read()))
    for folder in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)(-|$)', folder)
        if m and int(m.group(1)) > MAX_API:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            p = os.path.join(src, folder, f)
            q = os.path.join(dest, folder, f)
            if not f.endswith('.xml'):
                shutil.copyfile(p, q)
                continue
            text = open(p, encoding='utf-8').read()
            for _ in range(3):
                text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if folder.startswith('values'):
                text = fix_values(text)
            text = text.replace('android:lStar', 'android_lStar')
            text = re.sub(r'(<[\w.]+[^>]*?)\s+android_lStar="[^"]*"', r'\1', text)
            ids.update(re.findall(r'"@id/([\w.]+)"', text))
            open(q, 'w', encoding='utf-8').write(text)


def unpack():
    listing = sorted(aars())
    stamp = hashlib.sha1('\n'.join(listing).encode()).hexdigest()
    stamp_file = os.path.join(target, 'aar-unpacked.stamp')
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp:
        return
    shutil.rmtree(res_out, ignore_errors=True)
    shutil.rmtree(extra_res, ignore_errors=True)
    ids = set()
    packages = []
    for aar in listing:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            for n in names:
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    tmp = os.path.join(target, 'aar-tmp.jar')
                    open(tmp, 'wb').write(z.read(n))
                    with zipfile.ZipFile(tmp) as j:
                        unzip_classes(j)
                    os.remove(tmp)
            manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in names else ''
            pkg = re.search(r'package="([^"]+)"', manifest)
            has_res = any(n.startswith('res/') and not n.endswith('/') for n in names)
            if has_res and pkg:
                tmpdir = os.path.join(target, 'aar-tmp')
                shutil.rmtree(tmpdir, ignore_errors=True)
                for n in names:
                    if n.startswith('res/') and not n.endswith('/'):
                        z.extract(n, tmpdir)
                copy_res(os.path.join(tmpdir, 'res'), os.path.join(res_out, name), ids)
                shutil.rmtree(tmpdir)
                packages.append(pkg.group(1))
    os.makedirs(os.path.join(extra_res, 'values'), exist_ok=True)
    with open(os.path.join(extra_res, 'values', 'extra.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n  <attr name="android_lStar" format="float"/>\n')
        for i in sorted(ids):
            f.write(f'  <item type="id" name="{i}"/>\n')
        f.write('</resources>\n')
    open(os.path.join(target, 'aar-packages.txt'), 'w').write(':'.join(sorted(set(packages))))
    open(stamp_file, 'w').write(stamp)


def sync_sources():
    src = os.path.join(base, 'src', 'main', 'java')
    dest = os.path.join(target, 'src-filtered')
    excluded = set()
    listing = os.path.join(base, 'excluded-sources.txt')
    if os.path.exists(listing):
        excluded = {l.strip() for l in open(listing) if l.strip() and not l.startswith('#')}
    wanted = set()
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), base)
            if rel not in excluded:
                wanted.add(os.path.relpath(os.path.join(root, f), src))
    for root, _, files in os.walk(dest):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), dest)
            if rel not in wanted:
                os.remove(os.path.join(root, f))
    for rel in wanted:
        p, q = os.path.join(src, rel), os.path.join(dest, rel)
        if not os.path.exists(q) or os.path.getmtime(q) < os.path.getmtime(p) or os.path.getsize(q) != os.path.getsize(p):
            os.makedirs(os.path.dirname(q), exist_ok=True)
            shutil.copy2(p, q)


def aapt():
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-J', gen,
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'), '-I', frameworkres,
           '--custom-package', rpkg, '-F', os.path.join(target, 'app-resources.ap_')]
    packages = open(os.path.join(target, 'aar-packages.txt')).read().strip()
    if packages:
        cmd += ['--extra-packages', packages]
    app_res = os.path.join(base, 'src', 'main', 'res')
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]
    for d in sorted(os.listdir(res_out)):
        cmd += ['-S', os.path.join(res_out, d)]
    cmd += ['-S', extra_res]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    subprocess.run(cmd, check=True)


unpack()
sync_sources()
aapt()
