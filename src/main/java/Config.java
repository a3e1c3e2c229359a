// Midlet 的设置；第一版只创建它，尚无设置项
public final class Config {
}
