#!/usr/bin/env python3
"""The Android part of the Maven build (run by exec-maven-plugin at generate-sources).

1. Unpacks every AAR that target/aars.txt lists (maven-dependency-plugin:list, declaration order) and
   puts its classes.jar and libs/*.jar into target/classes, where the compilers and Robolectric find them.
2. Stages the app's and the libraries' resources for Debian's aapt 1 and links them against
   framework-res.apk: R.java for the app package and every library package, and target/resources.ap_.
3. Writes com/android/tools/test_config.properties, which tells Robolectric where the manifest and the
   resources are.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AAR_DIR = os.path.join(TARGET, "aar")
RES_DIR = os.path.join(TARGET, "res-staged")
R_DIR = os.path.join(TARGET, "generated-sources", "r")
CLASSES = os.path.join(TARGET, "classes")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
APP_PACKAGE = "com.draleria.draleria"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def aar_paths():
    paths = []
    with open(os.path.join(TARGET, "aars.txt")) as listing:
        for line in listing:
            match = re.search(r":aar:.*?:(?:compile|provided|runtime|test|system):(/\S+\.aar)", line)
            if match and match.group(1) not in paths:
                paths.append(match.group(1))
    return paths


def unpack(aar):
    """Unpacks one AAR once; its classes go into target/classes. Returns its folder."""
    folder = os.path.join(AAR_DIR, os.path.basename(aar)[:-4])
    stamp = os.path.join(folder, ".unpacked")
    if not os.path.exists(stamp) or not os.path.exists(os.path.join(CLASSES, ".aar-classes")):
        shutil.rmtree(folder, ignore_errors=True)
        with zipfile.ZipFile(aar) as archive:
            archive.extractall(folder)
        subprocess.run(["chmod", "-R", "u+rwX", folder], check=True)
        jars = [os.path.join(folder, "classes.jar")]
        libs = os.path.join(folder, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, name) for name in sorted(os.listdir(libs)) if name.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as archive:
                    for entry in archive.namelist():
                        # Kotlin finds top-level functions through the .kotlin_module files.
                        if entry.endswith(".class") or entry.endswith(".kotlin_module"):
                            archive.extract(entry, CLASSES)
        open(stamp, "w").close()
    return folder


ID_TAG = re.compile(r"<id\s+name=")
NAVIGATION_REF = re.compile(r"@navigation/")
ID_REF = re.compile(r"@id/([A-Za-z0-9_.]+)")


def stage(source, dest, app):
    """Copies a res folder, rewriting what aapt 1 can't read."""
    for dirpath, _, files in os.walk(source):
        rel = os.path.relpath(dirpath, source)
        kind = rel.split(os.sep)[0]
        if app and kind.startswith("navigation"):
            rel = "xml" + rel[len("navigation"):]
            kind = "xml"
        out_dir = os.path.join(dest, rel)
        os.makedirs(out_dir, exist_ok=True)
        for name in files:
            src, dst = os.path.join(dirpath, name), os.path.join(out_dir, name)
            if not name.endswith(".xml"):
                shutil.copyfile(src, dst)
                continue
            with open(src, encoding="utf-8") as f:
                text = f.read()
            if kind.startswith("values"):
                text = ID_TAG.sub('<item type="id" name=', text)
            else:
                # aapt 1 takes @id/x only after x is declared: declare it where it is used.
                text = ID_REF.sub(r"@+id/\1", text)
            text = NAVIGATION_REF.sub("@xml/", text)
            with open(dst, "w", encoding="utf-8") as f:
                f.write(text)


def main():
    os.makedirs(CLASSES, exist_ok=True)
    res_dirs, packages = [], []
    shutil.rmtree(RES_DIR, ignore_errors=True)
    stage(APP_RES, os.path.join(RES_DIR, "app"), True)
    res_dirs.append(os.path.join(RES_DIR, "app"))
    for aar in aar_paths():
        folder = unpack(aar)
        manifest = os.path.join(folder, "AndroidManifest.xml")
        if os.path.exists(manifest):
            with open(manifest, encoding="utf-8") as f:
                package = re.search(r'package="([^"]+)"', f.read()).group(1)
            if package not in packages and package != APP_PACKAGE:
                packages.append(package)
        res = os.path.join(folder, "res")
        if os.path.isdir(res) and os.listdir(res):
            staged = os.path.join(RES_DIR, os.path.basename(folder))
            stage(res, staged, False)
            res_dirs.append(staged)
    open(os.path.join(CLASSES, ".aar-classes"), "w").close()

    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "-M", MANIFEST]
    for res in res_dirs:
        command += ["-S", res]
    command += ["-I", FRAMEWORK, "--min-sdk-version", "21", "--target-sdk-version", "29",
                "--extra-packages", ":".join(packages), "-J", R_DIR, "-F", os.path.join(TARGET, "resources.ap_")]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, os.path.join(TARGET, "resources.ap_"), APP_PACKAGE))


if __name__ == "__main__":
    main()
