// Stand-in for the game's launcher (Minecraft's net.minecraft.server.Main with Forge's mod
// loading): loads the mod, starts a server in a game folder, ticks it 20 times a second and runs
// one console line at a time (see README).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.cobblemon.mod.common.command.PokeGiveCommand;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import dev.ftb.mods.ftbteams.command.FTBTeamsCommands;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;

public final class Main {
    /** The optional mods the stand-in knows; all present unless --without names them. */
    public static final List<String> OPTIONAL_MODS = List.of("cobblemon", "ftbteams", "emi");
    private static final String EOF = "\u0000EOF";

    private static boolean loaded;
    private static boolean client;

    private MinecraftServer server;
    private Minecraft mc;
    private ServerPlayer clientPlayer;
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    private long waitUntilTick;
    private boolean running = true;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        boolean withClient = false;
        Set<String> without = new LinkedHashSet<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--client")) withClient = true;
            else if (args[i].equals("--without") && i + 1 < args.length) without.addAll(List.of(args[++i].split(",")));
            else gameDir = Path.of(args[i]);
        }
        load(withClient, without);
        run(gameDir, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
        System.exit(0);
    }

    /** What Forge does once per game: constructs the @Mod classes and posts the mod-bus events. */
    public static synchronized void load(boolean withClient, Set<String> without) throws Exception {
        if (loaded) throw new IllegalStateException("The mods are loaded once per game");
        loaded = true;
        client = withClient;
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        FMLEnvironment.dist = withClient ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        Set<String> mods = new LinkedHashSet<>(OPTIONAL_MODS);
        mods.removeAll(without);
        mods.add("minecraft");
        mods.add("forge");
        Items.bootstrap();
        Blocks.bootstrap();
        Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation("minecraft", "armor_stand"), ArmorStand.TYPE);
        Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation("minecraft", "firework_rocket"), FireworkRocketEntity.TYPE);
        Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation("minecraft", "item"), ItemEntity.TYPE);
        Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation("minecraft", "player"), Player.TYPE);

        List<Class<?>> modClasses = findModClasses();
        for (Class<?> c : modClasses) mods.add(c.getAnnotation(Mod.class).value());
        ModList.get().setLoaded(mods);
        List<IEventBus> buses = new ArrayList<>();
        for (Class<?> c : modClasses) {
            IEventBus modBus = IEventBus.create();
            buses.add(modBus);
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
            c.getDeclaredConstructor().newInstance();
        }
        List<ResourceKey<? extends Registry<?>>> keys = List.of(Registries.f_256747_, Registries.f_256913_,
                Registries.f_256922_, Registries.f_256798_, Registries.f_256939_, Registries.f_279569_);
        for (IEventBus bus : buses) {
            for (ResourceKey<? extends Registry<?>> key : keys) bus.post(new RegisterEvent(key));
            bus.post(new EntityAttributeCreationEvent());
            if (withClient) {
                bus.post(new FMLClientSetupEvent());
                bus.post(new ModelEvent.RegisterAdditional());
                bus.post(new EntityRenderersEvent.RegisterRenderers());
            }
        }
    }

    /** The classes marked @Mod beside each META-INF/mods.toml on the class path. */
    private static List<Class<?>> findModClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> out = new ArrayList<>();
        Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            if (!url.getProtocol().equals("file")) continue;
            Path root = Path.of(url.toURI()).getParent().getParent();
            List<String> names;
            try (Stream<Path> files = Files.walk(root)) {
                names = files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class") && !n.contains("$"))
                        .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.')).toList();
            }
            for (String n : names) {
                Class<?> c = Class.forName(n, false, loader);
                if (c.isAnnotationPresent(Mod.class)) out.add(c);
            }
        }
        return out;
    }

    /** Starts a server in the game folder, runs the console lines until stop or end of input. */
    public static void run(Path gameDir, BufferedReader input, PrintStream out) throws Exception {
        new Main().serve(gameDir, input, out);
    }

    private void serve(Path gameDir, BufferedReader input, PrintStream out) throws Exception {
        FMLPaths.setGameDir(gameDir);
        server = new MinecraftServer(gameDir, out);
        server.loadLevels();
        if (client) {
            mc = Minecraft.start();
            mc.output = server::print;
            mc.level = server.m_129783_();
        }
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        if (ModList.get().isLoaded("cobblemon")) PokeGiveCommand.register(server.m_129892_().getDispatcher());
        if (ModList.get().isLoaded("ftbteams")) FTBTeamsCommands.register(server.m_129892_().getDispatcher());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher(), new CommandBuildContext()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));

        Thread reader = new Thread(() -> {
            try {
                String line;
                while ((line = input.readLine()) != null) lines.add(line);
            } catch (IOException e) {
                // the end of input stops the server like "stop"
            }
            lines.add(EOF);
        }, "console");
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        while (running) {
            while (running && server.getTickCount() >= waitUntilTick) {
                String line = lines.poll();
                if (line == null) break;
                if (line.equals(EOF)) {
                    running = false;
                    break;
                }
                handle(line);
                server.runPendingTasks();
                ServerBossEvent.flush();
            }
            if (!running) break;
            tick();
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
            else next = System.nanoTime();
        }
        stop();
    }

    private void tick() {
        server.runPendingTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        server.tickLevels();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        ServerBossEvent.flush();
        if (clientPlayer != null) {
            mc.f_91074_.x = clientPlayer.m_20185_();
            mc.f_91074_.y = clientPlayer.m_20186_() + 1.62;
            mc.f_91074_.z = clientPlayer.m_20189_();
        }
        if (mc != null) mc.tick();
    }

    private void stop() throws IOException {
        for (ServerPlayer p : new ArrayList<>(server.m_6846_().m_11314_())) leave(p);
        server.saveAll();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    /** One console line; surrounding blanks are dropped, but for the end of a suggest line. */
    private void handle(String raw) {
        String line = raw.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] w = line.split("\\s+");
        try {
            if (line.startsWith("/")) {
                server.m_129892_().m_230957_(server.m_129893_(), line);
            } else if (w[0].equals("stop")) {
                running = false;
            } else if (w[0].equals("wait") && w.length == 2) {
                waitUntilTick = server.getTickCount() + Math.round(Double.parseDouble(w[1]) * 20);
            } else if (w[0].equals("join") && w.length == 2) {
                join(w[1]);
            } else if (w[0].equals("leave") && w.length == 2) {
                ServerPlayer p = player(w[1]);
                if (p != null) leave(p);
            } else if (w[0].equals("as") && w.length >= 3 && w[2].startsWith("/")) {
                ServerPlayer p = player(w[1]);
                if (p != null) server.m_129892_().m_230957_(CommandSourceStack.of(p), line.substring(line.indexOf('/')));
            } else if (w[0].equals("suggest")) {
                suggest(raw.stripLeading().substring("suggest".length()).stripLeading());
            } else if (w[0].equals("entities")) {
                entities();
            } else if (w[0].equals("tabs")) {
                tabs();
            } else if (w.length == 5 && (w[0].equals("place") || w[0].equals("use") || w[0].equals("break"))) {
                ServerPlayer p = player(w[1]);
                BlockPos pos = new BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                if (p != null) block(w[0], p, pos);
            } else if (w[0].equals("interact") && w.length == 3) {
                ServerPlayer p = player(w[1]);
                if (p != null) interact(p, new ResourceLocation(w[2]));
            } else if (w[0].equals("click") || w[0].equals("close") || w[0].equals("screenshot")) {
                clientLine(w);
            } else {
                server.print("Unknown console line: " + line);
            }
        } catch (RuntimeException e) {
            server.print("Error: " + e);
            e.printStackTrace();
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer p = server.m_6846_().getPlayerByName(name);
        if (p == null) server.print("No player " + name + " online");
        return p;
    }

    private void join(String name) {
        if (server.m_6846_().getPlayerByName(name) != null) {
            server.print(name + " is already online");
            return;
        }
        ServerLevel level = server.m_129783_();
        ServerPlayer p = new ServerPlayer(server, level, new GameProfile(UUIDUtil.m_235879_(name), name));
        boolean own = mc != null && clientPlayer == null;
        p.connect(new Connection(own ? remote(p) : null));
        if (own) {
            clientPlayer = p;
            SimpleChannel.clientPlayer = p;
            mc.f_91074_ = new LocalPlayer();
            mc.f_91074_.onCloseContainer = p::doCloseContainer;
        }
        p.m_7678_(0.5, 64, 0.5, 0, 0);
        loadPlayer(p);
        level.addEntity(p);
        server.m_6846_().add(p);
        server.print(name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    private void leave(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        if (p == clientPlayer) {
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            mc.m_91152_(null);
            mc.f_91074_ = null;
            clientPlayer = null;
            SimpleChannel.clientPlayer = null;
        }
        p.m_6915_();
        savePlayer(p);
        server.m_6846_().remove(p);
        p.m_146870_();
        server.print(p.m_36316_().getName() + " left the game");
    }

    private File playerFile(ServerPlayer p) {
        return server.getGameDir().resolve("world").resolve("playerdata").resolve(p.m_20148_() + ".dat").toFile();
    }

    /** A player's inventory and ender chest are kept in world/playerdata between logins. */
    private void savePlayer(ServerPlayer p) {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Inventory", saveContainer(p.m_150109_()));
        tag.m_128365_("EnderItems", saveContainer(p.m_36327_()));
        tag.m_128405_("op", server.m_6846_().isOp(p.m_20148_()) ? 1 : 0);
        try {
            playerFile(p).getParentFile().mkdirs();
            NbtIo.writeCompressed(tag, playerFile(p));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadPlayer(ServerPlayer p) {
        if (!playerFile(p).exists()) return;
        try {
            CompoundTag tag = NbtIo.readCompressed(playerFile(p));
            loadContainer(p.m_150109_(), tag.m_128437_("Inventory", 10));
            loadContainer(p.m_36327_(), tag.m_128437_("EnderItems", 10));
            if (tag.m_128451_("op") == 1) server.m_6846_().op(p.m_20148_());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ListTag saveContainer(Container c) {
        ListTag list = new ListTag();
        for (int i = 0; i < c.m_6643_(); i++) {
            if (c.m_8020_(i).m_41619_()) continue;
            CompoundTag item = c.m_8020_(i).m_41739_(new CompoundTag());
            item.m_128405_("Slot", i);
            list.add(item);
        }
        return list;
    }

    private static void loadContainer(Container c, ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag item = list.m_128728_(i);
            c.m_6836_(item.m_128451_("Slot"), ItemStack.m_41712_(item));
        }
    }

    /** The client end of this process's own player: menus open as screens, slots kept in step. */
    private Connection.Remote remote(ServerPlayer p) {
        return new Connection.Remote() {
            @Override
            public void receive(Packet<?> packet) {
            }

            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public void openMenu(AbstractContainerMenu serverMenu, Component title) {
                MenuType type = serverMenu.getType();
                if (type == null) return;
                AbstractContainerMenu clientMenu = type.create(serverMenu.containerId, p.m_150109_());
                serverMenu.setListener((slot, stack) -> clientMenu.m_38853_(slot).set(stack));
                MenuScreens.open(type, clientMenu, p.m_150109_(), title);
            }

            @Override
            public void closeMenu() {
                if (mc.f_91080_ instanceof AbstractContainerScreen<?>) mc.m_91152_(null);
            }
        };
    }

    /** place, use or break: the player acts on the block at the position. */
    private void block(String action, ServerPlayer p, BlockPos pos) {
        ServerLevel level = p.m_284548_();
        if (action.equals("place")) {
            Block block = null;
            for (ResourceLocation id : BuiltInRegistries.f_256975_.keySet()) {
                if (!id.getNamespace().equals("minecraft")) block = BuiltInRegistries.f_256975_.m_7745_(id);
            }
            if (block == null) return;
            ItemStack stack = new ItemStack(block);
            BlockState state = block.m_5573_(new BlockPlaceContext(p));
            if (state == null) return;
            level.m_7731_(pos, state, 3);
            block.m_6402_(level, pos, state, p, stack);
            return;
        }
        BlockState state = level.m_8055_(pos);
        if (state.isAir()) {
            server.print("No block at " + pos.m_123344_());
        } else if (action.equals("use")) {
            state.m_60734_().m_6227_(state, level, pos, p, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos));
        } else {
            state.m_60734_().m_5707_(level, pos, state, p);
            level.m_7471_(pos, false);
        }
    }

    /** Right-clicks the nearest entity of the type in the player's level. */
    private void interact(ServerPlayer p, ResourceLocation type) {
        Entity nearest = null;
        for (Entity e : p.m_284548_().m_8583_()) {
            if (!e.m_6095_().id().equals(type)) continue;
            if (nearest == null || p.m_20280_(e) < p.m_20280_(nearest)) nearest = e;
        }
        if (!(nearest instanceof Mob mob)) {
            server.print("No " + type + " to interact with");
            return;
        }
        if (mob.interact(p, InteractionHand.MAIN_HAND) == InteractionResult.PASS) mob.interact(p, InteractionHand.OFF_HAND);
    }

    /** click, close and screenshot act on this process's client. */
    private void clientLine(String[] w) {
        if (mc == null) {
            server.print("No client: start with --client");
        } else if (w[0].equals("click") && w.length >= 3) {
            mc.mouseClicked(Double.parseDouble(w[1]), Double.parseDouble(w[2]), w.length > 3 && w[3].equals("right") ? 1 : 0);
        } else if (w[0].equals("close")) {
            mc.pressEscape();
        } else if (w[0].equals("screenshot") && w.length == 2) {
            try {
                ImageIO.write(mc.renderFrame(0f), "png", new File(w[1]));
                server.print("Saved screenshot as " + w[1]);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Prints the completions the dispatcher gives the console for the partly typed command, one a line. */
    private void suggest(String command) {
        String cmd = command.startsWith("/") ? command.substring(1) : command;
        Suggestions suggestions = server.m_129892_().getDispatcher().getCompletionSuggestions(cmd, server.m_129893_()).join();
        if (suggestions.isEmpty()) server.print("No suggestions");
        for (Suggestion s : suggestions.getList()) server.print(s.getText());
    }

    /** Lists the creative tabs: each tab's title, then the display names of the items its generator puts in it. */
    private void tabs() {
        for (CreativeModeTab tab : BuiltInRegistries.f_279662_.values()) {
            List<String> names = new ArrayList<>();
            for (ItemStack stack : tab.getDisplayItems()) names.add(stack.m_41786_().getString());
            server.print(tab.getDisplayName().getString() + ": " + String.join(", ", names));
        }
    }

    /** Lists the overworld's entities: type id, position, custom name, synced texts. */
    private void entities() {
        int n = 0;
        for (Entity e : server.m_129783_().m_8583_()) {
            if (e instanceof Player) continue;
            n++;
            StringBuilder name = new StringBuilder(e.getCustomName() == null ? "" : " \"" + e.getCustomName().getString() + "\"");
            for (String text : e.getEntityData().texts()) name.append(" \"").append(text.replace("\n", "\\n")).append('"');
            server.print(String.format(java.util.Locale.ROOT, "%s %.2f %.2f %.2f%s", e.m_6095_().id(), e.m_20185_(),
                    e.m_20186_(), e.m_20189_(), name));
        }
        server.print(n + " entities");
    }
}
