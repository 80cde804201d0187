#!/usr/bin/env python3
"""Regenerates tools/not-compiling.txt from scratch: compiles every source file that
tools/left-out.txt does not keep out, drops the files that javac reports, and repeats until
the rest compiles. Run it from anywhere in the checkout before each commit.
BUILD_DIR (default target) and NOT_COMPILING (default tools/not-compiling.txt) move its output."""
import os, re, subprocess, sys, shutil

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
build = os.path.abspath(os.environ.get('BUILD_DIR', 'target'))
listed = os.environ.get('NOT_COMPILING', 'tools/not-compiling.txt')
os.makedirs(build, exist_ok=True)
pom = open('pom.xml').read()
extra = re.search(r'<r.extra.packages>(.*?)</r.extra.packages>', pom).group(1)
subprocess.run(['bash', 'tools/prepare.sh', extra, build], check=True, env=dict(os.environ, ALL='1'))
subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + build + '/cp.txt',
                '-Dmdep.includeScope=compile'],
               check=True, stdout=subprocess.DEVNULL)
cp = open(build + '/cp.txt').read().strip()

farm = os.path.join(build, 'farm')
sources = {}
for d, _, files in os.walk(farm):
    for f in files:
        if f.endswith('.java'):
            p = os.path.join(d, f)
            sources[p] = os.path.relpath(os.path.realpath(p), top)
generated = {p for p, real in sources.items() if not real.startswith(('0', 'stubs/'))}
dropped = set()
out = build + '/leftout-classes'
args = build + '/leftout-sources.txt'
error = re.compile(r'^(/\S+?\.java):\d+: error:')
for round_no in range(1, 200):
    todo = sorted(p for p in sources if p not in dropped)
    with open(args, 'w') as f:
        f.write('\n'.join('"%s"' % p for p in todo))
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    r = subprocess.run(['javac', '-J-Xmx3g', '-J-Xss8m', '-d', out, '-cp', cp, '-nowarn',
                        '-encoding', 'UTF-8', '-source', '17', '-target', '17',
                        '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '@' + args],
                       capture_output=True, text=True)
    bad = {m.group(1) for m in map(error.match, r.stderr.split('\n')) if m}
    bad = {b for b in bad if b in sources}
    print('round %d: %d files, %d with errors' % (round_no, len(todo), len(bad)), flush=True)
    if r.returncode == 0:
        break
    if not bad:
        sys.exit('javac failed without naming a file:\n' + r.stderr[-3000:])
    if bad & generated:
        sys.exit('the generated R does not compile:\n' + r.stderr[-3000:])
    dropped |= bad
with open(listed, 'w') as f:
    f.write('# Files that do not compile yet; made by tools/leftout.py, do not edit by hand.\n')
    f.write(''.join(sources[p] + '\n' for p in sorted(dropped, key=lambda p: sources[p])))
print('%d of %d files compile' % (len(sources) - len(dropped) - len(generated), len(sources) - len(generated)))
