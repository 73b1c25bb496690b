#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here; run by exec-maven-plugin.

1. Unpacks each AAR that maven-dependency-plugin copied to target/aars, and unzips its classes
   into target/aar-classes (the compiler and surefire put that folder on the class path).
2. Rewrites the AARs' resources that Debian's aapt (v1) cannot read, then links src/main/res
   with them against framework-res.apk: R.java files go to target/generated-sources/r and the
   resource table to target/resources.ap_.
3. Writes Robolectric's test_config.properties, which points it at the manifest and the resources.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, 'target')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
app_res = os.path.join(base, 'src', 'main', 'res')
unpacked = os.path.join(target, 'aar')
classes = os.path.join(target, 'aar-classes')
gen = os.path.join(target, 'generated-sources', 'r')
apk = os.path.join(target, 'resources.ap_')
config = os.path.join(target, 'robolectric-config', 'com', 'android', 'tools')

for d in (unpacked, classes, gen):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
os.makedirs(config, exist_ok=True)


def fix_values(text):
    # aapt v1 knows neither <id name=..> nor <macro>, nor format on android: attributes.
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    for name, value in macros.items():
        text = text.replace('@macro/' + name, value)
    text = re.sub(r'<attr [^>]*name="android:[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                  r'<item name="\1" type="fraction">\2</item>', text)
    for name in re.findall(r'<item name="([^"]+)" type="fraction">', text):
        text = text.replace('@dimen/' + name + '<', '@fraction/' + name + '<')
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    return text


def macros_of(res):
    found = {}
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        found.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>',
                                open(f, encoding='utf-8').read()))
    return found


def fix_res(res):
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros = macros_of(res)
    for f in glob.glob(os.path.join(res, '*', '*.xml')):
        text = open(f, encoding='utf-8').read()
        folder = os.path.basename(os.path.dirname(f))
        if folder.startswith('values'):
            new = fix_values(text)
        else:
            new = re.sub(r'"@id/', '"@+id/', text)
            for name, value in macros.items():
                new = new.replace('@macro/' + name, value)
            new = re.sub(r'\s+android:lStar="[^"]*"', '', new)
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)


packages = []
res_dirs = []
for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
    out = os.path.join(unpacked, os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and os.listdir(res):
        fix_res(res)
        res_dirs.append(res)
        aar_manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', aar_manifest).group(1))

cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-S', app_res]
for res in res_dirs:
    cmd += ['-S', res]
cmd += ['-I', FRAMEWORK, '--extra-packages', ':'.join(packages), '-J', gen, '-F', apk]
subprocess.run(cmd, check=True)

with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % manifest)
    f.write('android_resource_apk=%s\n' % apk)
    f.write('android_custom_package=com.solrator.app.fosrocinternational\n')
