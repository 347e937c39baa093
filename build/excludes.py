#!/usr/bin/env python3
"""Recomputes the compiler excludes in pom.xml: the source files that do not compile yet.

Run from the repo root after `mvn generate-sources` (which puts the AAR classes in target/classes and
writes R).  It compiles src/main/java, stubs/ and the generated R with javac, leaves out
every file with an error, and repeats until the rest compiles; then it writes the list between the
EXCLUDES markers of pom.xml.  A folder whose files are all left out is written as one pattern.
"""
import os, re, subprocess, sys, tempfile, collections

ROOTS = ['src/main/java', 'stubs', 'target/generated-sources/r']


def sources():
    out = []
    for root in ROOTS:
        for dp, dn, fn in os.walk(root):
            out += [os.path.join(dp, f) for f in fn if f.endswith('.java')]
    return sorted(out)


def compile_errors(files, cp):
    with tempfile.TemporaryDirectory() as tmp:
        lst = os.path.join(tmp, 'files')
        open(lst, 'w').write('\n'.join(files))
        r = subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-encoding', 'UTF-8', '-proc:none', '-d', tmp + '/c',
                            '-cp', cp, '-sourcepath', tmp + '/none', '-Xmaxerrs', '100000', '@' + lst],
                           capture_output=True, text=True)
        bad = set(re.findall(r'^(\S+\.java):\d+: error:', r.stdout + r.stderr, re.M))
        if r.returncode != 0 and not bad:
            sys.exit(r.stdout + r.stderr)
        return bad


def main():
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
    jars = [j for j in open('target/cp.txt').read().strip().split(':') if not j.endswith('.aar')]
    open('target/cpj.txt', 'w').write(':'.join(jars))
    cp = ':'.join(jars) + ':target/classes'
    files = sources()
    excluded = set()
    while True:
        bad = compile_errors([f for f in files if f not in excluded], cp)
        if not bad:
            break
        excluded |= bad
        print(f'{len(bad)} more files left out, {len(excluded)} in all', file=sys.stderr)
    rel = lambda f: next(f[len(r) + 1:] for r in ROOTS if f.startswith(r + '/'))
    by_dir = collections.defaultdict(list)
    for f in files:
        by_dir[os.path.dirname(rel(f))].append(f)
    lines = []
    for d, fs in sorted(by_dir.items()):
        ex = [f for f in fs if f in excluded]
        if ex and len(ex) == len(fs):
            lines.append(f'            <exclude>{d}/*.java</exclude>')
        else:
            lines += [f'            <exclude>{rel(f)}</exclude>'.replace('$', '?') for f in sorted(ex)]  # Maven drops a $ in patterns
    pom = open('pom.xml').read()
    pom = re.sub(r'(<!--EXCLUDES-BEGIN-->\n).*?(<!--EXCLUDES-END-->)',
                 lambda m: m.group(1) + ''.join(l + '\n' for l in lines) + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print(f'{len(files) - len(excluded)} of {len(files)} files compile; {len(excluded)} left out')


if __name__ == '__main__':
    main()
