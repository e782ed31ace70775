// Stand-in for Mixin 0.8's transformer: weaves the mixins of every *.mixins.json in the class folder into their targets' class files at build time.
package org.spongepowered.asm.mixin.transformer;

import static org.objectweb.asm.Opcodes.*;

import com.google.gson.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.*;

public final class MixinWeaver {
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    private static final String[] BOX = {null, "Boolean", "Character", "Byte", "Short", "Integer", "Float", "Long", "Double"};
    private static final Map<String, ClassReader> HEADERS = new HashMap<>();
    private static Path dir;

    public static void main(String[] args) throws IOException {
        dir = Path.of(args[0]);
        HEADERS.clear();
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".mixins.json")).sorted().toList()) {
                JsonObject config = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                Path refmap = config.has("refmap") ? dir.resolve(config.get("refmap").getAsString()) : null; // may be absent
                JsonObject maps = refmap != null && Files.isRegularFile(refmap)
                        ? JsonParser.parseString(Files.readString(refmap)).getAsJsonObject().getAsJsonObject("mappings") : null;
                String pkg = config.get("package").getAsString().replace('.', '/') + "/";
                for (String list : new String[] {"mixins", "client", "server"}) {
                    for (JsonElement e : config.has(list) ? config.getAsJsonArray(list) : new JsonArray()) {
                        String mixin = pkg + e.getAsString().replace('.', '/');
                        weaveMixin(mixin, maps != null && maps.has(mixin) ? maps.getAsJsonObject(mixin) : new JsonObject());
                    }
                }
            }
        }
    }

    private static void weaveMixin(String mixin, JsonObject refs) throws IOException {
        byte[] bytes = Files.readAllBytes(dir.resolve(mixin + ".class"));
        ClassNode raw = new ClassNode();
        new ClassReader(bytes).accept(raw, ClassReader.SKIP_CODE);
        AnnotationNode ann = annotations(raw.invisibleAnnotations).stream()
                .filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")).findFirst()
                .orElseThrow(() -> new IllegalStateException(mixin + " has no @Mixin"));
        for (Object target : (List<?>) value(ann, "value")) {
            String t = ((Type) target).getInternalName();
            ClassNode m = new ClassNode(), tn = new ClassNode();
            new ClassReader(bytes).accept(new ClassRemapper(m, new SimpleRemapper(mixin, t)), ClassReader.SKIP_FRAMES);
            new ClassReader(Files.readAllBytes(dir.resolve(t + ".class"))).accept(tn, ClassReader.SKIP_FRAMES);
            if (!weave(mixin, m, tn, refs)) continue; // woven by an earlier run
            ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS) {
                @Override
                protected String getCommonSuperClass(String a, String b) {
                    if (isInterface(a) || isInterface(b)) return "java/lang/Object";
                    List<String> chain = new ArrayList<>();
                    for (String c = a; c != null; c = header(c).getSuperName()) chain.add(c);
                    for (String c = b; c != null; c = header(c).getSuperName()) if (chain.contains(c)) return c;
                    return "java/lang/Object";
                }
            };
            tn.accept(cw);
            Files.write(dir.resolve(t + ".class"), cw.toByteArray());
            System.out.println("woven " + mixin + " -> " + t);
        }
    }

    /** Merges {@code m} (already remapped onto {@code t}) into {@code t}; false if {@code t} already has its members. */
    private static boolean weave(String mixin, ClassNode m, ClassNode t, JsonObject refs) {
        List<MethodNode> own = new ArrayList<>(t.methods);
        for (MethodNode mm : m.methods) if (copied(mm) && find(own, mm.name, mm.desc) != null) return false;
        for (FieldNode f : m.fields) if (t.fields.stream().anyMatch(x -> x.name.equals(f.name))) return false;
        for (String i : m.interfaces) if (!t.interfaces.contains(i)) t.interfaces.add(i);
        for (FieldNode f : m.fields) t.fields.add(f); // their annotations (@Unique) are dropped below
        for (MethodNode mm : m.methods) {
            if (mm.name.equals("<init>")) { // field initialisers: right after the super(...) call of each constructor of T
                for (MethodNode c : own) {
                    AbstractInsnNode sup = c.name.equals("<init>") ? superCall(c, t) : null;
                    if (sup != null) c.instructions.insert(sup, body(mm));
                }
            } else if (mm.name.equals("<clinit>")) {
                throw new IllegalStateException(mixin + ": static initialisers are not supported");
            } else if (copied(mm)) {
                t.methods.add(mm);
            }
        }
        for (MethodNode h : m.methods) {
            for (AnnotationNode a : annotations(h.invisibleAnnotations)) {
                if (a.desc.equals("Lorg/spongepowered/asm/mixin/injection/Inject;")) inject(mixin, t, own, h, a, refs);
                if (a.desc.equals("Lorg/spongepowered/asm/mixin/injection/Redirect;")) redirect(mixin, t, own, h, a, refs);
            }
            h.invisibleAnnotations = null;
        }
        m.fields.forEach(f -> f.invisibleAnnotations = null);
        return true;
    }

    private static void inject(String mixin, ClassNode t, List<MethodNode> own, MethodNode h, AnnotationNode a, JsonObject refs) {
        if (!"HEAD".equals(value((AnnotationNode) ((List<?>) value(a, "at")).get(0), "value"))) {
            throw new IllegalStateException(mixin + ": @Inject " + h.name + " supports only @At(\"HEAD\")");
        }
        Type[] hargs = Type.getArgumentTypes(h.desc);
        String params = hargs.length < 2 ? null : Type.getMethodDescriptor(Type.VOID_TYPE, Arrays.copyOf(hargs, hargs.length - 1));
        for (MethodNode tm : targets(mixin, "@Inject " + h.name, t, own, a, refs, params)) {
            int cir = tm.maxLocals++;
            Type rt = Type.getReturnType(tm.desc);
            InsnList l = list(new TypeInsnNode(NEW, CIR), new InsnNode(DUP), new MethodInsnNode(INVOKESPECIAL, CIR, "<init>", "()V"),
                    new VarInsnNode(ASTORE, cir));
            if ((h.access & ACC_STATIC) == 0) l.add(new VarInsnNode(ALOAD, 0));
            if (params != null) load(l, Type.getArgumentTypes(tm.desc), (tm.access & ACC_STATIC) == 0 ? 1 : 0);
            l.add(list(new VarInsnNode(ALOAD, cir), call(t, h)));
            if (Boolean.TRUE.equals(value(a, "cancellable"))) {
                LabelNode go = new LabelNode();
                l.add(list(new VarInsnNode(ALOAD, cir), new MethodInsnNode(INVOKEVIRTUAL, CIR, "isCancelled", "()Z"), new JumpInsnNode(IFEQ, go)));
                if (rt.getSort() != Type.VOID) {
                    String box = rt.getSort() < Type.ARRAY ? "java/lang/" + BOX[rt.getSort()] : null;
                    l.add(list(new VarInsnNode(ALOAD, cir), new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"),
                            new TypeInsnNode(CHECKCAST, box != null ? box : rt.getInternalName())));
                    if (box != null) l.add(new MethodInsnNode(INVOKEVIRTUAL, box, rt.getClassName() + "Value", "()" + rt.getDescriptor()));
                }
                l.add(list(new InsnNode(rt.getOpcode(IRETURN)), go));
            }
            tm.instructions.insert(l);
        }
    }

    private static void redirect(String mixin, ClassNode t, List<MethodNode> own, MethodNode h, AnnotationNode a, JsonObject refs) {
        AnnotationNode at = (AnnotationNode) value(a, "at");
        String target = resolve(refs, String.valueOf(value(at, "target")));
        int semi = target.indexOf(';'), paren = target.indexOf('(');
        if (!"INVOKE".equals(value(at, "value")) || !target.startsWith("L") || semi < 0 || paren < semi) {
            throw new IllegalStateException(mixin + ": @Redirect " + h.name + " needs @At(value = \"INVOKE\", target = \"Lowner;name(desc)\")");
        }
        String owner = target.substring(1, semi), name = target.substring(semi + 1, paren), desc = target.substring(paren);
        int found = 0;
        for (MethodNode tm : targets(mixin, "@Redirect " + h.name, t, own, a, refs, null)) {
            for (AbstractInsnNode i : tm.instructions.toArray()) {
                if (!(i instanceof MethodInsnNode c) || !c.owner.equals(owner) || !c.name.equals(name) || !c.desc.equals(desc)) continue;
                List<Type> types = new ArrayList<>(Arrays.asList(Type.getArgumentTypes(desc)));
                if (c.getOpcode() != INVOKESTATIC) types.add(0, Type.getObjectType(owner));
                InsnList loads = new InsnList(), l = new InsnList(); // pop receiver and arguments into fresh locals, call the handler
                tm.maxLocals = load(loads, types.toArray(new Type[0]), tm.maxLocals);
                for (AbstractInsnNode ld = loads.getLast(); ld != null; ld = ld.getPrevious()) {
                    l.add(new VarInsnNode(ld.getOpcode() - ILOAD + ISTORE, ((VarInsnNode) ld).var));
                }
                if ((h.access & ACC_STATIC) == 0) l.add(new VarInsnNode(ALOAD, 0));
                l.add(loads);
                l.add(call(t, h));
                tm.instructions.insertBefore(c, l);
                tm.instructions.remove(c);
                found++;
            }
        }
        if (found == 0) throw new IllegalStateException(mixin + ": @Redirect " + h.name + " found no call to " + target + " in " + t.name);
    }

    /** T's own methods named by the injector's {@code method} (through the refmap); a bare name matches on {@code params}. */
    private static List<MethodNode> targets(String mixin, String what, ClassNode t, List<MethodNode> own, AnnotationNode a,
                                            JsonObject refs, String params) {
        List<MethodNode> out = new ArrayList<>();
        for (Object o : (List<?>) value(a, "method")) {
            String ref = resolve(refs, (String) o);
            int p = ref.indexOf('(');
            String name = p < 0 ? ref : ref.substring(0, p), desc = p < 0 ? null : ref.substring(p);
            List<MethodNode> hits = own.stream().filter(m -> m.name.equals(name) && (desc != null ? m.desc.equals(desc)
                    : params == null || m.desc.startsWith(params.substring(0, params.length() - 1)))).toList();
            if (hits.isEmpty()) throw new IllegalStateException(mixin + ": " + what + " target method " + ref + " not found in " + t.name);
            out.addAll(hits);
        }
        return out;
    }

    /** The super(...) call of constructor {@code c}, or null if it delegates to this(...). */
    private static AbstractInsnNode superCall(MethodNode c, ClassNode t) {
        int pending = 0; // objects created by NEW whose <init> is still to come
        for (AbstractInsnNode i : c.instructions) {
            if (i.getOpcode() == NEW) pending++;
            if (i.getOpcode() == INVOKESPECIAL && ((MethodInsnNode) i).name.equals("<init>") && pending-- == 0) {
                return ((MethodInsnNode) i).owner.equals(t.name) ? null : i;
            }
        }
        return null;
    }

    /** A copy of constructor {@code m}'s code after its super() call, without returns, line numbers and frames. */
    private static InsnList body(MethodNode m) {
        Map<LabelNode, LabelNode> labels = new HashMap<>();
        for (AbstractInsnNode i : m.instructions) if (i instanceof LabelNode l) labels.put(l, new LabelNode());
        InsnList out = new InsnList();
        boolean on = false;
        for (AbstractInsnNode i : m.instructions) {
            if (!on) on = i.getOpcode() == INVOKESPECIAL && ((MethodInsnNode) i).name.equals("<init>");
            else if (!(i instanceof LineNumberNode || i instanceof FrameNode || i.getOpcode() == RETURN)) out.add(i.clone(labels));
        }
        return out;
    }

    private static int load(InsnList l, Type[] types, int slot) {
        for (Type ty : types) {
            l.add(new VarInsnNode(ty.getOpcode(ILOAD), slot));
            slot += ty.getSize();
        }
        return slot;
    }

    private static InsnList list(AbstractInsnNode... insns) {
        InsnList l = new InsnList();
        for (AbstractInsnNode i : insns) l.add(i);
        return l;
    }

    private static Object value(AnnotationNode a, String key) {
        for (int i = 0; a.values != null && i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        return null;
    }

    private static MethodInsnNode call(ClassNode t, MethodNode h) {
        return new MethodInsnNode((h.access & ACC_STATIC) != 0 ? INVOKESTATIC : INVOKESPECIAL, t.name, h.name, h.desc, false);
    }

    private static MethodNode find(List<MethodNode> methods, String name, String desc) {
        return methods.stream().filter(m -> m.name.equals(name) && m.desc.equals(desc)).findFirst().orElse(null);
    }

    private static boolean copied(MethodNode m) { return !m.name.startsWith("<") && (m.access & ACC_ABSTRACT) == 0; }

    private static List<AnnotationNode> annotations(List<AnnotationNode> list) { return list == null ? List.of() : list; }

    private static String resolve(JsonObject refs, String key) { return refs.has(key) ? refs.get(key).getAsString() : key; }

    private static boolean isInterface(String name) { return (header(name).getAccess() & ACC_INTERFACE) != 0; }

    /** The class file of {@code name}: from the class folder, else from the context class loader (no class gets loaded). */
    private static ClassReader header(String name) {
        return HEADERS.computeIfAbsent(name, n -> {
            Path p = dir.resolve(n + ".class");
            try (InputStream in = Files.exists(p) ? Files.newInputStream(p)
                    : Thread.currentThread().getContextClassLoader().getResourceAsStream(n + ".class")) {
                return new ClassReader(Objects.requireNonNull(in, () -> "class not found: " + n));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
