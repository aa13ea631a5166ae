<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>首页</title></head>
<body>
<h1>首页</h1>
<ul>
<li><a href="/f/member/login.html">登录</a></li>
<li><a href="/f/member/register.html">注册</a></li>
<li><a href="/f/about.html">关于</a></li>
<li><a href="/f/oauth/qq/login.html">QQ登录</a></li>
<li><a href="/f/oauth/sina/login.html">新浪微博登录</a></li>
<li><a href="/f/oauth/wx/login.html">微信登录</a></li>
</ul>
</body></html>
