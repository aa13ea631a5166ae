<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>登录</title></head>
<body>
<h1>登录</h1>
<#if errorCode??><p>${errorCode}</p></#if>
<form method="post" action="/f/member/login.html">
<#if isDialog??><input type="hidden" name="isDialog" value="1"></#if>
<p>邮箱 <input name="username" value="${username!}"></p>
<p>密码 <input type="password" name="password"></p>
<#if isValidateCodeLogin!false><p>验证码 <input name="validateCode"> <img src="/f/validateCode" alt="验证码"></p></#if>
<p><label><input type="checkbox" name="rememberMe" value="true"> 记住我</label></p>
<p><button>登录</button></p>
</form>
<a href="/f/member/register.html">注册</a> <a href="/f/member/forgetPassword.html">忘记密码</a>
<a href="/f/oauth/qq/login.html">QQ</a> <a href="/f/oauth/sina/login.html">新浪微博</a> <a href="/f/oauth/wx/login.html">微信</a>
</body></html>
