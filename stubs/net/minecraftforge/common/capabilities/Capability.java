// Stand-in for Forge's Capability (not the real class): a named capability, one per type.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
	private final String name;

	Capability(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	public <R> net.minecraftforge.common.util.LazyOptional<R> orEmpty(Capability<R> asked, net.minecraftforge.common.util.LazyOptional<T> instance) {
		return asked == this ? instance.cast() : net.minecraftforge.common.util.LazyOptional.empty();
	}
}
