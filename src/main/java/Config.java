// Midlet 的设置：它只创建这个对象，尚无设置项
public final class Config {
}
