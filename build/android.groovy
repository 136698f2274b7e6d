// Run by gmavenplus at `initialize` (see pom.xml): lets a plain Maven build use Android libraries.
// 1. Unpacks each AAR dependency to target/aars/<group>.<artifact>-<version>/ and puts its
//    classes.jar on the compile, test and exec class paths in place of the .aar.
// 2. Compiles src/main/res and every AAR's res with Debian's aapt 1 into target/resources.ap_ and
//    writes the libraries' R classes to target/generated-sources/r (the app's own R.java is given).
// 3. Writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def appRes = new File(project.basedir, 'src/main/res')
def appPackage = 'com.garlano.eimboxpremium'
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'
def genDir = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')

def jarHandler = new DefaultArtifactHandler('aar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def resDirs = [], extraPackages = []
project.artifacts.findAll { it.type == 'aar' }.sort { it.id }.each { a ->
    def dir = new File(target, "aars/${a.groupId}.${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        def tmp = new File(dir.path + '.tmp')  // renamed when complete: a stopped run leaves no half copy
        tmp.deleteDir()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory && (it.name in ['classes.jar', 'R.txt', 'AndroidManifest.xml'] || it.name.startsWith('res/')) }.each { e ->
                def out = new File(tmp, e.name)
                out.parentFile.mkdirs()
                out.bytes = zip.getInputStream(e).bytes
            }
        }
        // aapt 1 predates two forms that current AARs use: the short <id name="x"/> and the
        // attribute android:lStar (API 31; Debian's framework-res is older). The styleable keeps
        // a local attr so that R.styleable.ColorStateListItem_android_lStar still exists.
        if (new File(tmp, 'res').exists()) new File(tmp, 'res').eachFileRecurse { f ->
            if (!f.name.endsWith('.xml')) return
            def text = f.text
            def fixed = text.replaceAll(/<id(\s)/, '<item type="id"$1').replace('</id>', '</item>')
                    .replaceAll(/<attr name="android:lStar"\s*\/>/, '<attr name="android_lStar" format="float"/>')
                    .replaceAll(/\s+android:lStar="[^"]*"/, '')
            if (fixed != text) f.text = fixed
        }
        tmp.mkdirs()
        if (!tmp.renameTo(dir)) throw new RuntimeException("cannot rename ${tmp} to ${dir}")
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = jarHandler
    }
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) resDirs << res
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.exists() && rTxt.length() > 0) {
        extraPackages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

// aapt again only when the app's manifest or res, the pom's libraries or this script changed
def inputs = [manifest, new File(project.basedir, 'pom.xml'), new File(project.basedir, 'build/android.groovy')]
appRes.eachFileRecurse { inputs << it }
if (!apk.exists() || !genDir.exists() || inputs.any { it.lastModified() > apk.lastModified() }) {
    apk.delete()
    genDir.deleteDir()
    genDir.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path, '-S', appRes.path]
    resDirs.each { cmd += ['-S', it.path] }
    cmd += ['-I', frameworkRes, '--extra-packages', extraPackages.unique().join(':'),
            '-J', genDir.path, '-F', apk.path]
    def proc = cmd.execute()
    def err = new StringBuilder()
    proc.waitForProcessOutput(new StringBuilder(), err)
    if (proc.exitValue() != 0) throw new RuntimeException("aapt failed:\n${err}")

    // The given R.java stays: aapt's R for the app must agree with it (res/values/public.xml
    // pins the ids), and is then dropped so that only the libraries' R classes get compiled.
    def ids = { String text ->
        def map = [:], type = null
        (text =~ /class (\w+) \{|int (\w+) ?= ?(0x[0-9a-f]+|\d+);/).each { m ->
            if (m[1]) type = m[1]
            else map["${type}.${m[2]}".toString()] = Integer.decode(m[3])
        }
        map
    }
    def appDir = new File(genDir, appPackage.replace('.', '/'))
    def generated = ids(new File(appDir, 'R.java').text)
    def given = ids(new File(project.basedir, "src/main/java/${appPackage.replace('.', '/')}/R.java").text)
    def differ = generated.findAll { k, v -> given.containsKey(k) && given[k] != v }
    if (differ) {
        apk.delete()
        throw new RuntimeException("resource ids differ from the given R.java: ${differ}; given: ${differ.keySet().collect { "$it=${given[it]}" }}")
    }
    log.info("aapt: ${resDirs.size()} library res dirs; ids of ${generated.keySet().intersect(given.keySet())} agree with R.java")
    new File(appDir, 'R.java').delete()
}
project.addCompileSourceRoot(genDir.path)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=${appPackage}
"""
